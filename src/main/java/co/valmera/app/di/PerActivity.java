package co.valmera.app.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** The lifetime of one activity's (or service's) dependency graph. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
