/*
 * Runs a privacy-consent step, then a runtime-permission step, then an anti-addiction notice, and
 * finally closes itself and calls InitProcess.next() to advance the start-up sequence. The consent
 * dialog appears only when SDKBridge asks for it and the "permission" flag in the "privacy_config"
 * preferences is unset or true; accepting stores false so later launches skip it.
 * grantPolicyAndCheckPermissions either jumps straight to the notice or checks and requests the
 * permissions passed in the launch intent. A full grant leads to allPermissionsGranted. A refusal
 * either re-requests or offers the system settings screen, and the isRequireCheck flag makes
 * onResume check again on return. Progress is shared with the rest of the SDK through static
 * InitManager fields.
 */
package com.yb.adsdk.polyactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mob.MobSDK;
import com.yb.adsdk.R;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.plugin.PermissionsChecker;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.process.InitProcess;
import com.yb.core.AppMonitor;

/**
 * 应用权限申请页
 */
@Keep
public class PermissionsActivity extends AppCompatActivity {
    private final static String TAG = PermissionsActivity.class.getSimpleName();
    /**
     * Key under which startActivityForResult stores the permission array and getPermissions reads
     * it back; onCreate refuses to run if the launch intent lacks it.
     */
    private static final String EXTRA_PERMISSIONS =
            "com.yb.games.permission.extra_permission";

    /**
     * 系统权限管理页面的参数
     */
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Result codes handed to setResult: GRANTED comes from allPermissionsGranted, DENIED only when
     * the user cancels the settings dialog.
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    /**
     * onRequestPermissionsResult treats any other request code as not granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private PermissionsChecker mChecker; // 权限检测器
    /**
     * Set true only when the user is sent to the app settings screen, so the next onResume checks
     * permissions exactly once and clears it.
     */
    private boolean isRequireCheck; // 是否需要检测权限

    /**
     * Kept so onRequestPermissionsResult can dismiss the explanation shown above the system
     * prompt; it stays null until addPermissionsDesc succeeds.
     */
    private AlertDialog permissionsTip; // 显示权限说明主提示框
    
    /**
     * Without a call to super, Back does nothing, so this screen closes only through its dialogs.
     */
    @Override
    public void onBackPressed() {
    	//防止返回键退出
    	return;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate and both setContentView calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(new View(this));

        SDKBridge.pushAgent_onAppStart(this);

        Log.d(TAG, "-----------------onCreate----------------");
        // 缺少权限参数, 无法执行下去
        if (null == getIntent() || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            // Launching with a plain Intent crashes here; callers must use the static
            // startActivityForResult below, which adds the extra.
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.hf_activity_permissions);

        mChecker = new PermissionsChecker(this);
        isRequireCheck = false;
        
        //是否显示隐私政策协议
        if (needShowPrivacyPolicy()) {
        	showPrivacyPolicyDialog();
        } else {
        	InitUtils.setLoginText(null, "登录中...");
        	grantPolicyAndCheckPermissions();
        }
    }
    
    /**
     * 显示隐私政策协议窗口
     */
    private void showPrivacyPolicyDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	String content = getString(R.string.privacypolicy_dialog_content);
    	// texts and urls are parallel arrays: formatMessage links texts[i] inside the choice text
    	// to urls[i].
    	String[] texts = new String[2];
    	texts[0] = getString(R.string.privacypolicy_text);
    	texts[1] = getString(R.string.useragreement_text);
    	String[] urls = new String[2];
        urls[0] = getString(R.string.PrivacyPolicy);
        urls[1] = getString(R.string.UserProtocal);
    	
    	View contentView = this.getLayoutInflater().inflate(R.layout.permissions_content, null);
        
        TextView contentTextView = contentView.findViewById(R.id.permissions_content);
        contentTextView.setText(content);
    	contentTextView.setTextColor(Color.BLACK);
    	contentTextView.setPadding(40, 10, 40, 30);
    	
    	// This image acts as the agree checkbox; its selected state is the only record of the
    	// tick, and the positive button reads it.
    	final ImageView permissions_imageview = contentView.findViewById(R.id.agree_choice);
    	permissions_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				permissions_imageview.setSelected(!permissions_imageview.isSelected());
			}
		});
    	
    	SpannableString choiceText = formatMessage(getString(R.string.privacypolicy_choice_text), texts, urls);
    	TextView privacyTextView = contentView.findViewById(R.id.privacypolicy_text);
    	privacyTextView.setText(choiceText);
    	privacyTextView.setTextColor(Color.BLACK);
    	privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    	
    	TextView titleView = new TextView(this);
    	titleView.setText(R.string.privacypolicy_title);
    	titleView.setPadding(10, 30, 10, 10);
    	titleView.setGravity(Gravity.CENTER);
    	titleView.setTextSize(20);
    	titleView.setTextColor(Color.BLACK);

    	builder
			.setCustomTitle(titleView)
			.setView(contentView);
    	
    	builder.setNegativeButton(R.string.privacypolicy_noagree, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showSecondPrivacyPolicyDialog();
			}
		});
    	
    	// The null listener here, plus a button listener set after show(), keeps the dialog open
    	// when the box is unticked; a DialogInterface listener would dismiss it on every click.
    	builder.setPositiveButton(R.string.privacypolicy_agree, null);
		
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		// getButton returns the button only once show() has built the dialog, so this must come
		// after show().
		Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setTextColor(Color.BLUE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (permissions_imageview.isSelected()) {
					dialog.dismiss();
					grantPolicyAndCheckPermissions();
					InitUtils.setLoginText(null, "登录中...");
					SharedPreferences sp = PermissionsActivity.this.getSharedPreferences("privacy_config", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// Storing false makes needShowPrivacyPolicy return false on later launches
					// while this preference file keeps the value.
					edit.putBoolean("permission", false);
					edit.apply();
				} else {
					Toast.makeText(PermissionsActivity.this, "请阅读并勾选底部协议", Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
    
    /**
     * Links only the first occurrence of each entry in texts, found with indexOf; an entry the text
     * does not hold gets no link. Empty or null text comes back without spans.
     */
    private SpannableString formatMessage(String text, final String[] texts, final String[] urls) {
    	if (TextUtils.isEmpty(text)) {
    		return new SpannableString(text);
    	}

    	SpannableString spannableString = new SpannableString(text);
    	
    	// The loop index selects the URL. For example, if texts[0] starts at index 5 and has
    	// length 6, the span covers 5 to 11 and clicking it opens urls[0].
    	for (int i = 0, len = texts.length; i < len; i++) {
    		String str = texts[i];
    		int start = text.indexOf(str);
            int end = start + str.length();
    		if (start < 0) {
    			continue;
    		}
    		if (start >= text.length()) {
    			break;
    		}
    		if (end > text.length()) {
    			end = text.length() - 1;
    		}
    		// The anonymous span can only capture a final variable, so the loop index is copied
    		// here.
    		final int finalI = i;
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					// ACTION_VIEW with the parsed URL opens it in whatever app handles that
					// scheme.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[finalI]));
					PermissionsActivity.this.startActivity(intent);
				}
				
				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					// Because super is not called, ClickableSpan's default underline and link
					// color are not applied; the link gets only this blue and no shadow.
					ds.setColor(Color.BLUE);
					ds.clearShadowLayer();
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	return spannableString;
    }

    /**
     * 显示二次隐私政策协议窗口
     * 只要点击不同意隐私政策协议，就会弹出此窗口二次确认是否同意
     */
    private void showSecondPrivacyPolicyDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String content = getString(R.string.secondprivacy_tips_title);
    	TextView contentView = new TextView(this);
    	contentView.setText(content);
    	contentView.setTextColor(Color.BLACK);
    	contentView.setPadding(40, 10, 40, 30);
    	contentView.setGravity(Gravity.CENTER);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    	
    	TextView titleView = new TextView(this);
    	titleView.setText(R.string.poly_lib_permission_tips_title);
    	titleView.setPadding(10, 30, 10, 10);
    	titleView.setGravity(Gravity.CENTER);
    	titleView.setTextSize(20);
    	titleView.setTextColor(Color.BLACK);

    	builder
			.setCustomTitle(titleView)
			.setView(contentView);
    	
    	// Refusing a second time ends the whole app through AppMonitor.
    	builder.setNegativeButton(R.string.privacypolicy_noagree, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppMonitor.get().exit();
			}
		});
    	
    	// Does the same as the first dialog's accept, but no tick is needed here, so the builder
    	// listener's automatic dismiss is fine.
    	builder.setPositiveButton(R.string.privacypolicy_agree, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				grantPolicyAndCheckPermissions();
                InitUtils.setLoginText(null, "登录中...");
                SharedPreferences sp = PermissionsActivity.this.getSharedPreferences("privacy_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("permission", false);
                edit.apply();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setTextColor(Color.BLUE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks with isRetry false and clears the flag, so later resumes do not request again.
        if (isRequireCheck) {
            checkPermissions();
            isRequireCheck = false;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	// The explanation tip is closed whatever the outcome, before the next dialog or request
    	// appears.
    	if (permissionsTip != null)
    		permissionsTip.dismiss();
    	// An empty grantResults array (an interrupted request) is no grant.
    	if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && hasAllPermissionsGranted(grantResults)) {
    		allPermissionsGranted();
    	} else {
    		// mChecker's rationale answer chooses the path: true asks again at once, false shows
    		// the dialog that leads to the settings screen.
    		if (mChecker.shouldShowRequestPermissionRationale(permissions)) {
    			recheckPermissions();
    		} else {
    			showPermissionSettingsDialog();
    		}
    	}
    }

    /**
     * 请求权限兼容低版本
     *
     * @param permissions 权限组
     */
    private void requestPermissions(String... permissions) {
        // Results come back in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @return 权限集
     */
    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    /**
     * isRetry goes straight to mChecker.lacksPermissions. The first check after consent passes
     * true, while the onResume and rationale re-checks pass false.
     */
    private void checkPermissions(boolean isRetry) {
        String[] permissions = getPermissions();
        if (mChecker.lacksPermissions(isRetry, permissions)) {
        	// The explanation is shown just before the system request so both are on screen
        	// together.
        	addPermissionsDesc();
            requestPermissions(permissions);
        } else {
            allPermissionsGranted();
        }
    }

    /**
     * 添加权限说明文字
     */
    private void addPermissionsDesc() {
        try {
        	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        	dialog.setTitle(R.string.poly_lib_permission_tips_title);
        	dialog.setCancelable(false);
        	dialog.setMessage(R.string.poly_lib_permission_tips_1_text);
			permissionsTip = dialog.show();
			// Pinned to the top centre of the screen.
			permissionsTip.getWindow().setGravity(Gravity.CENTER_HORIZONTAL| Gravity.TOP);
        } catch (Exception e) {
            // A failure here is only logged; checkPermissions still goes on to request the
            // permissions without the tip.
            e.printStackTrace();
        }
    }
    
    private void checkPermissions() {
    	checkPermissions(false);
    }

    /**
     * 提交隐私授权结果后显示防沉迷提示或检查权限
     */
    private void grantPolicyAndCheckPermissions() {
    	// Reports the accepted policy to MobSDK before any permission work starts.
    	MobSDK.submitPolicyGrantResult(true, null);
    	
    	// All three conditions must hold to skip the permission request and go straight to the
    	// notice. For example, a repeat launch with strict verification and the tips switch on
    	// shows the notice and requests nothing; otherwise checkPermissions(true) runs.
    	if (!InitManager.isFirstBlood() && SettingManager.instance().getSettings().strictPermissionVerify && InitManager.antiAddict_tips_swicth) {
    		showAntiAddictTipsDialog();
    	} else {
    		checkPermissions(true);
    	}
    }
    
    /**
     * 权限检测通过后执行
     */
    private void allPermissionsGranted() {
        // Set before any finish, so the launching activity receives GRANTED.
        setResult(PERMISSIONS_GRANTED);
	    // Static flag that tells the rest of InitManager the permission step is over.
	    InitManager.permissions_end = true;
	    // The success text and toast appear only if READ_PHONE_STATE is granted, whether or not it
	    // was in the requested set.
	    if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
		    if(InitManager.isFirstBlood() && InitManager.login_switch) {
			    String loggedOnText = "登录成功";
			    InitUtils.setLoginText(null, loggedOnText);
			    Toast.makeText(SDKBridge.getActivity(), loggedOnText, Toast.LENGTH_LONG).show();
		    }
	    }
	    if (InitManager.isFirstBlood() && InitManager.login_switch) {
	    	// The interval equals the total, so onFinish fires about one second later and the
	    	// notice follows the success toast after that delay.
	    	new CountDownTimer(1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				
				@Override
				public void onFinish() {
					showAntiAddictTipsDialog();
				}
			}.start();
	    } else {
	    	this.showAntiAddictTipsDialog();
	    }
    }
    
    private boolean needShowPrivacyPolicy() {
        if (SDKBridge.isNeedShowPrivacyPolicy()) {
            // A missing value defaults to true, meaning show the dialog; only an accepted dialog
            // stores false.
            return getSharedPreferences("privacy_config", Context.MODE_PRIVATE).getBoolean("permission", true);
        } else {
            return false;
        }
    }
    
    private void permissionsFinish() {
    	this.finish();
    	// Advances the start-up sequence once this screen has finished.
    	InitProcess.next();
    }

    public void showAntiAddictTipsDialog() {
		// The login text view is removed in both branches, before the notice or the finish.
		InitUtils.removeLoginView();
		if (InitManager.antiAddict_tips_swicth) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			Dialog alerDialog = dialog.setTitle(R.string.antiAddict_tips_title)
					.setMessage(R.string.antiAddict_tips_msg)
					.setPositiveButton(R.string.antiAddict_tips_sure_text, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog cannot be cancelled, so this button is its only way out,
							// and it ends the screen.
							permissionsFinish();
						}
					}).create();
			alerDialog.setCancelable(false);
			alerDialog.getWindow().setGravity(Gravity.CENTER);
			alerDialog.show();
		} else {
			permissionsFinish();
		}
	}

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // "package:" plus this app's package name points the details screen at this app.
        Uri uri = Uri.parse(PACKAGE_URL_SCHEME + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 重新检查权限
     */
    private void recheckPermissions() {
    	checkPermissions();
    }
    
    /**
     * 显示再次获取权限提示
     */
    private void showPermissionSettingsDialog() {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	dialog.setTitle(R.string.poly_lib_permission_dialog_title);
    	dialog.setMessage(R.string.poly_lib_permission_tips_3_text);
    	dialog.setCancelable(false);
    	dialog.setNegativeButton(R.string.poly_lib_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DENIED is set before finish so the caller can see it, then the app exits.
				setResult(PERMISSIONS_DENIED);
				PermissionsActivity.this.finish();
				AppMonitor.get().exit();
			}
		});
    	dialog.setPositiveButton(R.string.poly_lib_settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startAppSettings();
                // Set after leaving for settings, so onResume re-checks when the user returns.
                isRequireCheck = true;
			}
		});
    	dialog.show();
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            // Returns false at the first DENIED entry; for example, {GRANTED, DENIED} gives false.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The varargs array becomes the EXTRA_PERMISSIONS extra, and requestCode comes back to the
     * caller's onActivityResult together with the PERMISSIONS_GRANTED or PERMISSIONS_DENIED
     * result.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permission) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permission);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
        // Zero animations make the switch to this screen instant.
        activity.overridePendingTransition(0, 0);
    }
}
