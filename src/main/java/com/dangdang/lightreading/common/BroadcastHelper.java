/*
 * Sends a broadcast whose action is the given string. It always carries the BroadcastAction under
 * "action_type", and the Serializable under "result_data" when one is given.
 */
package com.dangdang.lightreading.common;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 *	发送特定的广播给对应的接收者
 *
 */
public final class BroadcastHelper {
	
	/**发送消息的封装*/
	public static void sendActionBroadcast(String broadcastAction ,
			BroadcastAction actionType,Serializable serializable,Context context){
		Intent intent = new Intent(broadcastAction);
		intent.putExtra("action_type",actionType);
		// With a null payload the extra is left out, so receivers must allow for "result_data"
		// being absent.
		if(serializable != null){
			intent.putExtra("result_data",serializable);
		}
		context.sendBroadcast(intent);
	}
	
	/**广播的消息类型*/
	public static enum BroadcastAction{
		REFRESH_LIST
	}
}
