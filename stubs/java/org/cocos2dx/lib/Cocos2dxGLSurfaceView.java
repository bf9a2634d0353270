// Stand-in for the cocos2d-x engine's GL view (not rebuilt here): with no renderer and no GL thread,
// queued events run at once.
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
