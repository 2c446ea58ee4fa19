/*
 * Runs the game as a Cocos2d-x activity and gives static helpers for app strings, audio toggles,
 * quitting and in-app purchases. onCreate sets the shared statics activity_instance and mContext,
 * fills the propItems catalogue and starts the helper and analytics services, so every static
 * helper needs onCreate to have run first. A purchase starts in purchaseItem, looks up a PropItem,
 * moves to the UI thread to start payment, and on success moves to the GL thread to call
 * nativeBuyItemFinished. Audio toggles run on the GL thread and either save a preference or call a
 * Lua global, depending on whether Lua has registered a handler.
 */
package com.game.pop;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cocospay.CocosPayApi;
import com.cocospay.CocosPayCallback;
import com.cocospay.payment.PaymentCallback;
import com.cocospay.payment.PaymentResult;
import com.game.pop.lenovo.R;
import com.game.util.LogUtil;
import com.game.util.URLHelper;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.utils.secure.SecureString;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class Bubble extends Cocos2dxActivity{
	
	public static final String DEPLOY_PLATFORM_TELECOM_AIYOUXI = "telecom_aiyouxi";

	public static final String DEPLOY_PLATFORM_CMCC_JIDI = "cmcc_jidi";

	public static final String DEPLOY_PLATFORM_CMCC_MM = "cmcc_mm";

	public static final String DEPLOY_PLATFORM_DEFAULT = "default";
	
	public static final String DEPLOY_PLATFORM_YINGYONGHUI = "yingyonghui";
	
	public static final String DEPLOY_PLATFORM_360 = "360";
	
	/**
	 * Always returns DEPLOY_PLATFORM_DEFAULT; the other platform constants are never chosen here.
	 */
	public static String getDeployPlatform() {
		return DEPLOY_PLATFORM_DEFAULT;
	}
	
	/**
	 * Like the other resource getters below, this reads through activity_instance, so it needs
	 * onCreate to have assigned that field first.
	 */
	public static String getAppVersion() {
		return activity_instance.getString(R.string.about_app_version);
	}
	
    public static String getAppName() {
		return activity_instance.getString(R.string.app_name);
	}
    
	public static String getMoreUrl() {
		return activity_instance.getString(R.string.more_game_url);
	}

	public static void showMoreGames() {
		URLHelper.openURL(getMoreUrl());
	}
	
	public static String getAppType() {
		return activity_instance.getString(R.string.about_app_type);
	}

	public static String getAboutCompanyName() {
		return activity_instance.getString(R.string.about_company_name);
	}
	
	
	public static String getAboutCompanyPhone() {
		return activity_instance.getString(R.string.about_company_phone);
	}

	public static String getAboutCompanyDisclaimer() {
		return activity_instance.getString(R.string.about_company_disclaimer);
	}
	
	public static String getCustomerServicePhone() {
		return activity_instance.getString(R.string.customer_service_phone);
	}
	
	public static String getCustomerServiceTime() {
		return activity_instance.getString(R.string.customer_service_time);
	}
	
	public static String getCustomerServiceMail() {
		return activity_instance.getString(R.string.customer_service_mail);
	}

	/**
	 * Killing the process ends it at once, so onPause and onDestroy do not run and the analytics
	 * pause report in onPause is skipped.
	 */
	public static void quitGame() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void loginDeployPlatform() {
		System.out.println("loginDeployPlatform");
	}

	/**
	 * A value of zero or less means Lua has not registered a handler yet, and the audio setters
	 * then save the choice to preferences instead of calling Lua.
	 */
	private static int luaMusicHandler = 0;
	private static int luaSoundHandler = 0;
	
	public static void setLuaMusicHandler(int handler) {
		luaMusicHandler = handler;
	}

	public static void setLuaSoundHandler(int handler) {
		luaSoundHandler = handler;
	}

	private static final String MUSIC_STATUS_KEY = "music";
	private static final String SOUND_STATUS_KEY = "sound";
	
	/**
	 * Runs on the GL thread because the Lua bridge must be called there. For example, with on=true
	 * and luaMusicHandler 0, true is stored under "music"; with luaMusicHandler 5, Lua receives
	 * "1".
	 */
	public static void setBackgroudMusic(final boolean on){
		activity_instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (luaMusicHandler <= 0) {
					PreferencesHelper.setBoolForKey(MUSIC_STATUS_KEY, on);
				} else {
					String param = (on ? "1" : "0");
					LogUtil.i("Bubble", "setBackgroudMusic=" + param);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AudioUtil_Java_Lua_Helper_enableMusic", param);
				}
			} 
		});
	}
	
	/**
	 * Follows the same rule as setBackgroudMusic, but uses luaSoundHandler, the "sound" key and
	 * the Lua enableSound function.
	 */
	public static void setSoundEffect(final boolean on){
		activity_instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (luaSoundHandler <= 0) {
					PreferencesHelper.setBoolForKey(SOUND_STATUS_KEY, on);
				} else {
					String param = (on ? "1" : "0");
					LogUtil.i("Bubble", "setSoundEffect=" + param);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AudioUtil_Java_Lua_Helper_enableSound", param);
				}
			}
		});
	}
	
    private static final int RC_REQUEST = 10002;

    /**
     * Assigned in onCreate and read by every static helper; the latest created activity replaces
     * the earlier one.
     */
    static Bubble activity_instance;

	/**
	 * All 13 slots are filled in onCreate, and getItemById expects none of them to be null.
	 */
	public static PropItem[] propItems = new PropItem[13];
	public static PropItem curPropItem;
	
	/**
	 * Records the last requested id. The callbacks in purchaseItem use the method parameter, which
	 * shadows this field.
	 */
	public static String itemId;
	
	final native void nativeBuyItemFinished(String itemId);
	
	static {
        // The static initializer loads the library before any instance exists, so
        // nativeBuyItemFinished can be bound when it is called.
        System.loadLibrary("game");
	}

	static Context mContext;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	mContext = this;
        CocosPayApi.getInstance().initialize(mContext, new CocosPayCallback() {

			@Override
			public void onInitStart() {
			}

			@Override
			public void onInitFinished() {
			}

			@Override
			public void onExit() {
			}
		});
        ContextHelper.init(this);
        activity_instance = this;
		
		Log.v("UM", "init");
		// Removes every entry in "sdk_load_info" on each create; commit writes synchronously
		// before startup continues.
		SharedPreferences.Editor editor = getSharedPreferences("sdk_load_info", Context.MODE_PRIVATE).edit();  
		editor.clear();
		editor.commit();
        
		propItems[0]=new PropItem("crystal1", "0001", 200);
		propItems[1]=new PropItem("crystal2", "0002", 400);
		propItems[2]=new PropItem("crystal3", "0003", 800);
		propItems[3]=new PropItem("crystal4", "0004", 1200);
		propItems[4]=new PropItem("crystal5", "0005", 400);
		propItems[5]=new PropItem("crystal6", "0006", 500);
		propItems[6]=new PropItem("crystal7", "0007", 1900);
		propItems[7]=new PropItem("crystal8", "0008", 1500);
		propItems[8]=new PropItem("crystal9", "0009", 800);
		propItems[9]=new PropItem("crystal10", "0010", 200);
		propItems[10]=new PropItem("crystal11", "0012", 2900);
		propItems[11]=new PropItem("crystal12", "0011", 2400);
		propItems[12]=new PropItem("crystal13", "0013", 10);
		
    	// These helpers start after activity_instance is set, so any static getter they call can
    	// already use it.
    	PSNetwork.init(this);
    	PSNative.init(this);
		
		DeviceHelper.init(this);
        SecureString.init(this);
        PreferencesHelper.init(this);
        URLHelper.init(this);

        UMGameAgent.setDebugMode(false);
        UMHelper.init(this);
        
        PushAgent.getInstance(this).onAppStart();
        PushAgent.getInstance(this).enable();
        
    }

    protected void onStart() {
        super.onStart();
        // Passes the application context because the upload check can outlive this activity.
        CrashDumpUploader.getInstance().checkAndUpload(this.getApplicationContext());
    }

    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    protected void onPause() {
        // Reports the pause before super.onPause so the analytics session closes while the
        // activity is still active.
        UMGameAgent.onPause(this);
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * An unknown id returns with no callback. A cancelled or failed payment also does nothing, so
	 * the native side is told only about success.
	 */
	public static void purchaseItem(final String itemId) {
		Bubble.itemId = itemId;
		curPropItem = getItemById(itemId);
		if (curPropItem == null) {
			return;
		}
		activity_instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	// Only the item whose pay code is "0013" goes through the subscriber check; every
            	// other item goes straight to payment.
            	if(curPropItem.getPayCode().equals("0013")){
            		final TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        			// The subscriber id can be null, for example with no SIM. It becomes "" so
        			// neither prefix matches and the payment path is taken.
        			String imsi = mTelephonyMgr.getSubscriberId();
            		if (imsi == null) {
            			imsi = "";
            		}
            		// Subscribers with these IMSI prefixes get this item without going through payment
            		if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
            			// Grants the item on the GL thread, matching the thread used after a
            			// successful payment.
            			activity_instance.runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								activity_instance.nativeBuyItemFinished(itemId);
							}
						});
            		} else {
            			CocosPayApi.getInstance().doPayment(mContext, curPropItem.getPayCode(), new PaymentCallback() {
							
							@Override
							public void payCanceled(PaymentResult result) {
							}

							@Override
							public void payFailed(PaymentResult result) {
							}

							@Override
							public void paySuccess(PaymentResult result) {
								activity_instance.runOnGLThread(new Runnable() {
									
									@Override
									public void run() {
										activity_instance.nativeBuyItemFinished(itemId);
									}
								});
							}
						});
            		}  		
            	} else {
                	CocosPayApi.getInstance().doPayment(mContext, curPropItem.getPayCode(), new PaymentCallback() {
						
						@Override
						public void payCanceled(PaymentResult result) {
						}

						@Override
						public void payFailed(PaymentResult result) {
						}

						@Override
						public void paySuccess(PaymentResult result) {
							activity_instance.runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									activity_instance.nativeBuyItemFinished(itemId);
								}
							});
						}
					});
            	}
            }
        });
		
	}
	
	/**
	 * Uses a linear scan in which the first matching item id wins; returns null when no entry
	 * matches.
	 */
	private static PropItem getItemById(String itemId) {
		for(int i=0;i<propItems.length;i++) {
			if(propItems[i].getItemId().equals(itemId)) {
				return propItems[i];
			}
		}
		return null;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	static String getDeployChannel() {
		String channel = "";
		try {
			ApplicationInfo appInfo = activity_instance.getPackageManager()
					.getApplicationInfo(activity_instance.getPackageName(),
							PackageManager.GET_META_DATA);
			// Reads the manifest meta-data value; the channel stays "" when the key is absent or
			// the package lookup fails.
			Object channelObj = appInfo.metaData.get("UMENG_CHANNEL");
			if ( channelObj != null) {
				channel = (String)channelObj;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        Log.e("jdoe", "go here the channel is " + channel);
		return channel;
	}

}
