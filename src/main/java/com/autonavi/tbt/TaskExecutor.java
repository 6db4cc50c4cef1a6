package com.autonavi.tbt;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor{

	private static TaskExecutor	instance	= null;

	private ConcurrentHashMap<RequestTask,Future<?>>	futures			= new ConcurrentHashMap<RequestTask,Future<?>>();
	private ExecutorService								executor;
	private RequestTask.TaskListener2					listener		= new ExecutorListener(this);
	
	/**
	 * If creating the pool fails, executor stays null and later submits throw NetworkException.
	 */
	private TaskExecutor(int threads){
		try {
			executor = Executors.newFixedThreadPool(threads);
		} catch (Throwable e) {
			// net work class new failed 
			e.printStackTrace();
		}
	}

	/**
	 * The first caller fixes the pool size; threads passed in later calls are ignored.
	 */
	public static synchronized TaskExecutor getInstance(int threads){
		if(instance==null)
			instance = new TaskExecutor(threads);
		return instance;
	}

	/**
	 * Synchronized like removeTask, so a task is tracked before its end can untrack it, and two
	 * threads cannot both submit the same task.
	 */
	public synchronized void submit(RequestTask task) throws NetworkException{
		try {
			// A task already being tracked is ignored, so the same instance cannot run twice at
			// once.
			if (!isSubmitted(task)) {
				// The listener removes the task from futures when it finishes, which allows it to
				// be resubmitted.
				task.taskListener = listener;
				Future future = executor.submit(task);
				if (future!=null) {
					track(task,future);
				}
			}
			
		} catch (Throwable e) {
			// network class object submit failed
			throw new NetworkException("thread pool has exception");
		}
	}

	public static synchronized void destroy()
	{
		try {
			// Calling destroy before getInstance throws inside the try and is only printed.
			instance.cancelAll();
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void cancelAll(){
		try {
			Iterator iter = futures.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				Future future = futures.get(key);
				if (future!=null) {
					try {
						future.cancel(true);
					} catch (Exception e) {
						// netwoark cancle future failed
						e.printStackTrace();
					}
				}
			}
			futures.clear();
			// shutdown lets already running work finish; the futures were cancelled above with
			// interruption.
			executor.shutdown();
		} catch (Throwable e) {
			// task executor cancel all failed
			e.printStackTrace();
		}
	}

	private synchronized boolean isSubmitted(RequestTask task){
		boolean isSubmitted = false;
		try {
			isSubmitted = futures.containsKey(task);
		} catch (Throwable e) {
			//network thread judge submit filed just not submit
			e.printStackTrace();
		}
		return isSubmitted;
	}
	
	private synchronized void track(RequestTask task, Future<?> future){
		try {
			futures.put(task,future);
		} catch (Throwable e) {
			// network task class intend to track failed
			e.printStackTrace();
		}
	}
	
	synchronized void removeTask(RequestTask task, boolean cancelTask){
		try {
			Future future = futures.remove(task);
			if (cancelTask&&future!=null) {
				future.cancel(true);
			}
		} catch (Throwable e) {
			// if network remove task failed
			e.printStackTrace();
		}
	}
}
