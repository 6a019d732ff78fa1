/*
 * Process-wide singleton that downloads the upgrade APK and mirrors its progress in an ongoing
 * notification. Construction registers the DownloadListener on the upgrade queue and posts the
 * notification at 0%. startDownload keeps tasks in pendingTasks keyed by URL, and the listener
 * reads and prunes that map. Listener events reach ManagerHandler as messages: 0 redraws progress
 * at most every 1.5 s, and 1 replaces the notification with a tappable failure notice that reopens
 * UpdateActivity in install mode. Message 2 cancels the notification, opens the package installer,
 * and drops the queue and the singleton so the next getInstance starts fresh.
 */
package com.dangdang.lightreading.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.upgrade.UpgradeChecker.UpgradeEntry;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.download.DownloadConstants.Status;
import com.dangdang.zframework.network.download.DownloadManager;
import com.dangdang.zframework.network.download.DownloadQueue;
import com.dangdang.zframework.utils.FormatUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeManager {
	/**
	 * Cleared only when a download finishes. After a failure or pause, getInstance keeps returning
	 * this manager with its original UpgradeInfo.
	 */
	private static UpgradeManager instance = null;

	private UpgradeInfo upgradeInfo;

	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * The launcher icon id doubles as the notification id, and UpdateActivity cancels the same id.
	 */
	private int notifyId = R.drawable.ic_launcher;

	private String logTag;
	private DownloadManager.RequestTag requestTag;
	private DownloadManager downloadManager;
	private DownloadQueue downloadQueue;

	/**
	 * Keyed by URL. Only tasks in this map have their queue events acted on.
	 */
	ConcurrentHashMap<String,DownloadTask> pendingTasks;

	private Class<?> managerClass = UpgradeManager.class;
	/**
	 * Field initializers run before the constructor body, so the listener already exists when the
	 * constructor registers it.
	 */
	final DownloadQueue.Listener downloadListener = new DownloadListener(this);

	private UpgradeManager(Context context, UpgradeInfo upgradeInfo) {
		this.pendingTasks = new ConcurrentHashMap<String,DownloadTask>();
		this.requestTag = new DownloadManager.RequestTag("upgrade");
		this.requestTag.init();
		this.downloadManager = DownloadManager.getInstance();
		this.downloadQueue = this.downloadManager.getQueue(this.requestTag);
		this.downloadQueue.addListener(managerClass, downloadListener);

		this.context = context.getApplicationContext();
		this.upgradeInfo = upgradeInfo;
		this.handler = new ManagerHandler(this);
		this.logTag = this.getClass().getName();
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification left under this id before the new one is posted.
		this.notificationManager.cancel(notifyId);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.tickerText = "";
		RemoteViews remoteView = new RemoteViews(this.context.getPackageName(), R.layout.book_upgrade_msg);
		remoteView.setProgressBar(R.id.msg_upgrade_progressbar, 100, 1, false);
		// totalBytes is still 0 here because no total-size event has arrived yet.
		remoteView.setTextViewText(R.id.msg_upgrade_progress_text, "0KB / " + FormatUtil.formatSize(this.totalBytes));
		remoteView.setTextViewText(R.id.msg_upgrade_progress_percent, "0.00%");
		notification.contentView = remoteView;
		
		
		Intent notificationIntent = new Intent(this.context, UpdateActivity.class);
		notificationIntent.putExtra("info", this.upgradeInfo);
		notificationIntent.putExtra("entry", UpgradeEntry.Default.name());
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping reopens UpdateActivity in Default mode. FLAG_UPDATE_CURRENT refreshes the extras
		// of an existing PendingIntent with the same request code.
		notification.contentIntent = PendingIntent.getActivity(this.context, R.string.app_name, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		this.notificationManager.notify(this.notifyId, notification);
	}

	/**
	 * Set from the queue's total-size event and 0 until then.
	 */
	long totalBytes;

	/**
	 * Time of the last redraw, compared against 1500 ms to throttle notify calls.
	 */
	private long lastUpdateTime;
	/**
	 * Last whole percent drawn, so an unchanged value skips notify.
	 */
	private int lastProgress=0;
	
	/**
	 * Created in the constructor, so it runs on the looper of the thread that first called
	 * getInstance.
	 */
	Handler handler;

	private static final class ManagerHandler extends Handler {
		private final WeakReference<UpgradeManager> managerRef;

		ManagerHandler(UpgradeManager manager) {
			managerRef = new WeakReference<UpgradeManager>(manager);
		}

		@Override
		public final void handleMessage(Message msg) {
			UpgradeManager manager = managerRef.get();
			if (manager == null) {
				return;
			}
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0:
					// 更新下载进度
					long downloaded = (Long) msg.obj;
					String progressText = FormatUtil.formatSize(downloaded) + " / " + FormatUtil.formatSize(manager.totalBytes);
					// For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 =
					// 25.0, so the text reads 25.00% and the bar sits at 25.
					float percent = downloaded * 100.0f;
					try {
						percent = percent / manager.totalBytes;
					} catch (Exception e) {
						percent = 0;
					}

					DecimalFormat df = new DecimalFormat("0.00");
					// Below one percent the bar shows 2 instead of 0. For example, 0.4 draws the
					// bar at 2 while the text reads 0.40%.
					int progress = percent < 1 ? 2 : (int) percent;
					String percentTxt = df.format(percent) + "%";
					long currentTime = System.currentTimeMillis();
					// Redraws at most once every 1500 ms, but 100 always passes so the bar reaches
					// the end.
					if (currentTime - manager.lastUpdateTime > 1500 || progress == 100) {
						manager.lastUpdateTime = currentTime;
						if (manager.notification != null && manager.lastProgress != progress) {
							manager.notification.contentView.setProgressBar(R.id.msg_upgrade_progressbar, 100, progress, false);
							manager.notification.contentView.setTextViewText(R.id.msg_upgrade_progress_text, progressText);
							manager.notification.contentView.setTextViewText(R.id.msg_upgrade_progress_percent, percentTxt);
							manager.notification.tickerText = null;
							manager.notificationManager.notify(manager.notifyId, manager.notification);
						}
						// Recorded whenever the time check passes, even if no redraw was needed.
						manager.lastProgress = progress;
					}
					break;
				case 1:
					// 下载失败
					String appName = manager.context.getString(R.string.tip);
					String tickText = manager.context.getString(R.string.downloadfailed);
					// This auto-cancelling notice replaces the ongoing one under the same id.
					// Tapping it opens UpdateActivity in Install mode, which installs directly
					// only if a complete file exists.
					Notification failNotification = new Notification();
					failNotification.icon = R.drawable.ic_launcher;
					failNotification.flags = Notification.FLAG_AUTO_CANCEL;
					failNotification.tickerText = tickText;
					Intent notificationIntent = new Intent(manager.context, UpdateActivity.class);
					notificationIntent.putExtra("info", manager.upgradeInfo);
					notificationIntent.putExtra("entry", UpgradeEntry.Install.name());
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pd = PendingIntent.getActivity(manager.context, R.string.app_name, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					failNotification.setLatestEventInfo(manager.context, appName, tickText, pd);
					manager.notificationManager.notify(manager.notifyId, failNotification);
					break;
				case 2:

					// 下载完成
					manager.notificationManager.cancel(manager.notifyId);
					Intent it = new Intent();
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(Intent.ACTION_VIEW);
					// obj is the task's target file, posted by the listener when the download
					// finishes.
					it.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
					manager.context.startActivity(it);
					if (manager.notificationManager != null) {
						manager.notificationManager.cancel(manager.notifyId);
					}
					if (manager.downloadManager != null) {
						// Dropping the queue and then the singleton lets a later upgrade build a
						// new manager with fresh info and a new queue.
						manager.downloadManager.removeQueue(manager.requestTag);
					}
					instance = null;

					break;
				}
			} catch (Exception e) {
				// Errors raised while handling any message are logged and swallowed.
				Logger.d(manager.logTag, e.toString());
			}
		}
	}

	/**
	 * synchronized, so concurrent first calls build only one manager. Later calls ignore both
	 * arguments.
	 */
	public static synchronized UpgradeManager getInstance(Context context, UpgradeInfo upgradeInfo) {
		if (instance == null) {
			instance = new UpgradeManager(context, upgradeInfo);
		}
		return instance;
	}

	public final void startDownload(DownloadTask downloadTask) {
		// A known URL is restarted only from the listed states. Any other status, such as
		// DOWNLOADING or FINISH, falls to default and is left alone, so repeated taps do not queue
		// the task twice.
		if(pendingTasks.containsKey(downloadTask.getUrl())){
			// The stored task is restarted rather than the new one, so its status and progress
			// carry over.
			DownloadTask task = pendingTasks.get(downloadTask.getUrl());
			switch (task.getStatus()) {
			case PAUSE:
			case WAIT:
			case PENDING:
			case RESUME:
			case FAILED:
			case UNSTART:
				downloadQueue.start(task);
				break;
			default:
				break;
			}
		}else{
			// A new task starts as WAIT and is put in the map before it is queued, so the listener
			// finds it from the first event.
			downloadTask.setStatus(Status.WAIT);
			pendingTasks.put(downloadTask.getUrl(),downloadTask);
			downloadQueue.start(downloadTask);
		}
	}
}
