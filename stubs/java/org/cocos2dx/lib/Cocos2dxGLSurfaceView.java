// Stand-in for the cocos2d-x engine's GL view: the engine is not rebuilt here. It has no renderer
// and no GL thread, so queued events run at once on the caller's thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setEGLConfigChooserStrict(int red, int green, int blue, int alpha, int depth, int stencil) {
        setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
    }

    @Override
    public void queueEvent(Runnable event) {
        event.run();
    }
}
