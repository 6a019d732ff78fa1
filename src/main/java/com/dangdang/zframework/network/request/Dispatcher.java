/*
 * Base worker thread that blocks on a shared request queue, drops canceled requests and hands the
 * rest to the subclass's dispatch, until quit is called.
 */
package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

/**
 * 调度线程: 从队列取出请求, 跳过已取消的, 交给dispatch处理, 直到quit
 */
abstract class Dispatcher extends Thread {

	private final BlockingQueue<Request<?>> queue;
	/**
	 * It is volatile so the interrupted thread sees the flag that quit set on another thread.
	 */
	private volatile boolean quit = false;

	Dispatcher(BlockingQueue<Request<?>> queue) {
		this.queue = queue;
	}

	public void quit() {
		quit = true;
		interrupt();
	}

	abstract void dispatch(Request<?> request);

	@Override
	public void run() {
		while (true) {
			Request<?> request;
			try {
				request = queue.take();
			} catch (InterruptedException e) {
				// An interrupt without quit is ignored and waiting resumes.
				if (quit) {
					return;
				}
				continue;
			}
			if (!request.isCanceled()) {
				dispatch(request);
			}
		}
	}
}
