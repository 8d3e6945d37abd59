#!/usr/bin/env bash
# Starts the app under Robolectric (see README): ./start.sh [ACTIVITY_CLASS] [KEY=VALUE ...]
set -euo pipefail
cd "$(dirname "$0")"
activity="${1:-}"
[ $# -gt 0 ] && shift
extras=$(IFS=,; echo "$*")
mvn -B -q -Dstyle.color=never test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="$activity" -Dstart.extras="$extras" 2>&1 \
  | sed 's/\x1b\[[0-9;]*m//g' | grep -v -e '^ResourceType' -e '^warning: Package not found' -e '^\[aapt\]' -e '^\[unpack-aars\]' -e 'WARN: Android SDK'
