/* Stand-in for the 100ms HMS SDK (live.hms.video), which no registry serves here: see sdk/HMSSDK.java. */
package live.hms.video.media.tracks;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.VideoSink;

/** A video track; the sinks it is shown on are kept, no frames are produced. */
public class HMSVideoTrack extends HMSTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    public HMSVideoTrack(String trackId, String source) { super(trackId, source); }

    public void addSink(VideoSink sink) { if (!sinks.contains(sink)) sinks.add(sink); }
    public void removeSink(VideoSink sink) { sinks.remove(sink); }
    public List<VideoSink> getSinks() { return sinks; }
}
