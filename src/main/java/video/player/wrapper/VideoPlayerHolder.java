/*
 * Holds one render view from the GSY video player library and forwards view, GL and capture calls
 * to it. initRenderer must run first: it picks a surface, GL or texture view from the global
 * render type and stores it in the renderer field. Until then, every other instance method except
 * getRenderLayoutParams checks that field and does nothing or returns null or 0. The static
 * helpers size and center a view in a RelativeLayout or FrameLayout according to the global show
 * type.
 */
package video.player.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.render.view.GSYSurfaceView;
import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import java.io.File;

import capture.CaptureCallback;
import capture.VideoSource2;

import gl.GLRenderer;

import render.RenderConfig;

public class VideoPlayerHolder {
    /**
     * Assigned by initRenderer; each forwarding method below skips its call while this is null.
     */
    public IGSYRenderView renderer;

    // WRAP_CONTENT (-2) for custom show types, MATCH_PARENT (-1) otherwise
    public static int getRenderViewSize() {
        return GSYVideoType.getShowType() != 0 ? -2 : -1;
    }

    /**
     * A parent that is neither a RelativeLayout nor a FrameLayout gets no view added. Width and
     * height use the same size, so show type 0 fills the parent in both directions.
     */
    public static void addCenteredView(ViewGroup viewGroup, View view) {
        int renderViewSize = getRenderViewSize();
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(renderViewSize, renderViewSize);
            // CENTER_IN_PARENT
            layoutParams.addRule(13);
            viewGroup.addView(view, layoutParams);
        } else if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(renderViewSize, renderViewSize);
            // Gravity.CENTER
            layoutParams2.gravity = 17;
            viewGroup.addView(view, layoutParams2);
        }
    }

    public void initRenderer(Context context, ViewGroup viewGroup, int rotate, RenderConfig renderConfig, MeasureHelper.MeasureFormVideoParamsListener measureFormVideoParamsListener, GSYVideoGLView.ShaderInterface gLEffectFilter, float[] mvpMatrix, GLRenderer renderer, int surfaceRenderMode) {
        // Render type 1 gives a surface view and 2 a GL view, the only branch that receives the
        // shader, MVP matrix, GLRenderer and render mode. Any other value falls back to a texture
        // view.
        if (GSYVideoType.getRenderType() == 1) {
            this.renderer = GSYSurfaceView.e(context, viewGroup, rotate, renderConfig, measureFormVideoParamsListener);
        } else if (GSYVideoType.getRenderType() == 2) {
            this.renderer = GSYVideoGLView.e(context, viewGroup, rotate, renderConfig, measureFormVideoParamsListener, gLEffectFilter, mvpMatrix, renderer, surfaceRenderMode);
        } else {
            this.renderer = GSYTextureView.e(context, viewGroup, rotate, renderConfig, measureFormVideoParamsListener);
        }
    }

    /**
     * Unlike the other accessors this has no null check, so initRenderer must have run before it
     * is called.
     */
    public ViewGroup.LayoutParams getRenderLayoutParams() {
        return this.renderer.getRenderView().getLayoutParams();
    }

    public View getRenderView() {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            return renderView.getRenderView();
        }
        return null;
    }

    /**
     * Yields 0 before initRenderer and also before the view has been laid out, since a View
     * reports width 0 until then.
     */
    public int getRenderWidth() {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            return renderView.getRenderView().getWidth();
        }
        return 0;
    }

    public int getRenderHeight() {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            return renderView.getRenderView().getHeight();
        }
        return 0;
    }

    /**
     * The renderer field stays set afterwards, so later calls still reach the same render view.
     */
    public void release() {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.b();
        }
    }

    public void requestRenderLayout() {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.getRenderView().requestLayout();
        }
    }

    /**
     * View.setRotation takes degrees around the view's pivot, which is its centre by default.
     */
    public void setRenderRotation(float rotation) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.getRenderView().setRotation(rotation);
        }
    }

    public void setVideoData(VideoSource2 videoSource2, boolean status) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.d(videoSource2, status);
        }
    }

    /**
     * These GL setters forward to whichever view type initRenderer chose, so their effect depends
     * on that view's implementation.
     */
    public void setGLRenderer(GLRenderer renderer) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.setGLRenderer(renderer);
        }
    }

    public void setRenderMode(int mode) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.setRenderMode(mode);
        }
    }

    public void setEffectFilter(GSYVideoGLView.ShaderInterface eGLSurfaceViewEffect) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.setGLEffectFilter(eGLSurfaceViewEffect);
        }
    }

    public void setMvpMatrix(float[] mvpMatrix) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.setGLMVPMatrix(mvpMatrix);
        }
    }

    public void setRenderLayoutParams(ViewGroup.LayoutParams params) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.getRenderView().setLayoutParams(params);
        }
    }

    /**
     * Without a renderer nothing is saved and captureCallback is not called.
     */
    public void saveFrame(File file, boolean status, CaptureCallback captureCallback) {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            renderView.c(file, status, captureCallback);
        }
    }

    public Bitmap getScreenshot() {
        IGSYRenderView renderView = this.renderer;
        if (renderView != null) {
            return renderView.a();
        }
        return null;
    }
}
