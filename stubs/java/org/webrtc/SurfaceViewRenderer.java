/* Stand-in for the WebRTC video renderers (org.webrtc), which no registry serves here: a view that keeps its settings and draws nothing. */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private EglBase.Context eglContext;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) { super(context); }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) { eglContext = sharedContext; }

    public void release() { eglContext = null; }

    public boolean isInitialized() { return eglContext != null; }

    public void setScalingType(RendererCommon.ScalingType scalingType) { this.scalingType = scalingType; }

    public RendererCommon.ScalingType getScalingType() { return scalingType; }

    public void setMirror(boolean mirror) { this.mirror = mirror; }

    public boolean isMirror() { return mirror; }
}
