/*
 * Application subclass that sets up app-wide services at process start and handles Umeng push
 * messages. onCreate stores the singleton instance, then initialises LocateManager, calls
 * NukeDNS.nuke(), initialises LoginControl, the ActiveAndroid database and the push agent, and
 * registers two handlers. The message handler shows custom messages as a Toast and builds a custom
 * notification layout for builder_id 1. The click handler maps an order_type extra to one of five
 * order detail activities. A single Volley RequestQueue is also shared through the static
 * getRequestQueue.
 */
package com.beldevio.yh.base;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beldevio.yh.R;
import com.beldevio.yh.common.exvolley.utils.NukeDNS;

import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.local.activity.TelChargeOrderDetailActivity;
import com.beldevio.yh.lottery.activity.LotteryMyDetailActivity;
import com.beldevio.yh.movie.activity.MovieOrderDetailActivity;
import com.beldevio.yh.travel.HotelOrderDetailAct;
import com.beldevio.yh.travel.ScenicOrderDetailAct;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LoginControl;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 定制的程序Application
 */
public class YHApplication extends Application {
	public int defaultStatus = -1;
	public String deviceToken;
	public String channel;
	
	/**
	 * Set in onCreate, so getInstance returns null if called before the application has been
	 * created.
	 */
	private static YHApplication instance;
	private PushAgent pushAgent;
	
	/**
	 * Created lazily by the first getRequestQueue call, using that caller's context. Later calls
	 * return the same queue and ignore their context argument.
	 */
	private static RequestQueue requestQueue;	
	
	private LocateManager locateManager;
	
	/**
	 * @return 全局唯一的应用实例
	 */
	public static YHApplication getInstance() {
		return instance;
	}	
	/**
	 * @return 获取请求队列，队列为单例
	 */
	public static RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}
	
	/**
	 * Reads the UMENG_CHANNEL entry from the manifest meta-data. The local channel variable
	 * shadows the field, so the field is left unchanged. Returns an empty string when the package
	 * lookup fails, and the text "null" when the key is absent, because String.valueOf turns a
	 * null value into that word.
	 */
	public String readUmengChannel(){
		   ApplicationInfo appInfo = null;
		   String channel = "";
				try {
					appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
					DLog.debug("channel ="+channel);
				} catch (PackageManager.NameNotFoundException e) {
					DLog.error(Log.getStackTraceString(e));
				}
		  
		  return channel;
		}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance is usable from this point in start-up onward.
		instance = this;
		locateManager = LocateManager.getInstance(this);
		NukeDNS.nuke();	
		//初始化用户登录信息
		LoginControl.init(this);
		
		//初始化数据库
        ActiveAndroid.initialize(this);
        //友盟推送
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(true);
        // Read once at start-up; the field keeps whatever registration id the push agent reports
        // at that moment.
        deviceToken = pushAgent.getRegistrationId();
        UmengMessageHandler messageHandler = new UmengMessageHandler(){
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posted to a Handler on the main looper, so the click tracking and the Toast run
                // on the main thread.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                    	UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    	Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }
            
            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom layout. The title, the text and both icons are
                // filled from the message into the notification_view RemoteViews, which becomes
                // the content of an auto-cancelling notification.
                switch (msg.builder_id) {
                    case  1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setAutoCancel(true);
                        Notification mNotification = builder.build();
                        mNotification.contentView = myNotificationView;
                        return mNotification;
                    default:
                        //其他builder_id使用默认通知样式
                        return super.getNotification(context, msg);
                }
            }
        };
        
        YHApplication.this.pushAgent.setMessageHandler(messageHandler);
        /**
         * 通知栏点击之后的回调
         */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            	
            	Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
            /**
             * 根据order_type打开对应的订单详情页，没有order_type时使用默认动作
             * */
            @Override
            public void openActivity(Context context, UMessage uMessage) {
            	// The hotel and scenic details read order_id as text, the others as a number.
            	String order_id = uMessage.extra.get("order_id");
            	String order_type = uMessage.extra.get("order_type");
            	// Without order_type, the push library's default open action runs. With one, only
            	// the five known types open a detail screen; any other number, such as 7, opens
            	// nothing.
            	if(!TextUtils.isEmpty(order_type)){
            		// parseInt throws NumberFormatException if order_type is not a decimal
            		// integer. Integer.valueOf does the same for a missing or non-numeric order_id
            		// in the movie, lottery and phone-charge cases.
            		int ordertype = Integer.parseInt(order_type);
            		Intent intent = null;
            		switch(ordertype){
            		//酒店
            		case 13:intent = new Intent(getBaseContext(), HotelOrderDetailAct.class);
            		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            		// application context rather than from an activity.
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		intent.putExtra("order_id", order_id);
            		startActivity(intent);
            		break;
            		//景点
            		case 20:intent = new Intent(getBaseContext(), ScenicOrderDetailAct.class);
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		intent.putExtra("order_id", order_id);
            		startActivity(intent);
            		break;
            		
            		//电影
            		case 50:intent = new Intent(getBaseContext(), MovieOrderDetailActivity.class);
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		// For example, order_type "50" with order_id "123" opens
            		// MovieOrderDetailActivity with the Integer 123 as its order_id extra.
            		intent.putExtra("order_id", Integer.valueOf(order_id));
            		startActivity(intent);
            			break;
            		//彩票
            		case 43:intent = new Intent(getBaseContext(), LotteryMyDetailActivity.class);
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		intent.putExtra("order_id", Integer.valueOf(order_id));
            		startActivity(intent);
            		break;
            		//话费
            		case 41:intent = new Intent(getBaseContext(), TelChargeOrderDetailActivity.class);
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		intent.putExtra("order_id", Integer.valueOf(order_id));
            		startActivity(intent);
            		break;
            		default:
            			break;
            		}
            	}else{
            		super.openActivity(context, uMessage);
            	}
            	
            }  
        };
        // Both handlers are registered only at the end of onCreate, so the custom message and
        // click logic applies from this point on.
        pushAgent.setNotificationClickHandler(notificationClickHandler);
	}
}
