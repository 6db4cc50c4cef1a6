/*
 * Task listener that, when a task finishes, drops it from the executor's tracking map without
 * cancelling it.
 */
package com.autonavi.tbt;

class ExecutorListener implements RequestTask.TaskListener2
{
	final TaskExecutor	taskExecutor;

	ExecutorListener(TaskExecutor taskexecutor)
	{
		taskExecutor = taskexecutor;
	}

	@Override
	public void onStart(RequestTask task)
	{
	}

	@Override
	public void onFinish(RequestTask task)
	{
		taskExecutor.removeTask(task, false);
	}
}
