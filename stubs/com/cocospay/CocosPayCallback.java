// Stand-in for the billing service's init callback.
package com.cocospay;

public interface CocosPayCallback {

	void onInitStart();

	void onInitFinished();

	void onExit();
}
