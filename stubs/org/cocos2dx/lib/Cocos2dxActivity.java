// Stand-in for the cocos2d-x engine's activity: shows the view that onCreateView() returns; no GL thread, no engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		// Runs inline here; cocos2d-x queues it on the GL thread.
		runnable.run();
	}
}
