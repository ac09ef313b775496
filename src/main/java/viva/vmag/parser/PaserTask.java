package viva.vmag.parser;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task in the style of AsyncTask. All instances share one background thread, so tasks run one at a
 * time in the order they were submitted. Callbacks are delivered through sHandler.
 */
public abstract class PaserTask<Params, Progress, Result> {
	private static final String LOG_TAG = "FifoAsyncTask";

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_POST_CANCEL = 0x3;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "PaserTask #" + mCount.getAndIncrement());
		}
	};

	private static final ExecutorService sExecutor = Executors
			.newSingleThreadExecutor(sThreadFactory);
	/**
	 * The handler binds to the looper of the thread that first loads this class. That must be the
	 * main thread for callbacks to run there.
	 */
	private static final InternalHandler sHandler = new InternalHandler();

	private final WorkerRunnable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;

	private volatile Status mStatus = Status.PENDING;

	public static enum Status {
		PENDING, RUNNING, FINISHED,
	}

	/**
	 * Creates a new asynchronous task.
	 */
	public PaserTask() {
		mWorker = new WorkerRunnable<Params, Result>() {
			public Result call() throws Exception {
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				return doInBackground(mParams);
			}
		};

		mFuture = new FutureTask<Result>(mWorker) {
			@Override
			protected void done() {
				Message message;
				Result result = null;

				// ExecutionException and any other Throwable are swallowed, so a failing
				// doInBackground still reaches onPostExecute, with null.
				try {
					result = get();
				} catch (InterruptedException e) {
					android.util.Log.w(LOG_TAG, e);
				} catch (ExecutionException e) {
				} catch (CancellationException e) {
					// Cancellation posts only onCancelled. onPostExecute is not called, and the
					// status stays RUNNING.
					message = sHandler.obtainMessage(MESSAGE_POST_CANCEL,
							new PaserTaskResult<Result>(
									PaserTask.this, (Result) null));
					message.sendToTarget();
					return;
				} catch (Throwable t) {
				}

				message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
						new PaserTaskResult<Result>(PaserTask.this, result));
				message.sendToTarget();
			}
		};
	}

	public final Status getStatus() {
		return mStatus;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * <p>
	 * Attempts to cancel execution of this task. This attempt will fail if the
	 * task has already completed, already been canceled, or could not be
	 * canceled for some other reason. If successful, and this task has not
	 * started when <tt>cancel</tt> is called, this task should never run. If
	 * the task has already started, then the <tt>mayInterruptIfRunning</tt>
	 * parameter determines whether the thread executing this task should be
	 * interrupted in an attempt to stop the task.
	 * </p>
	 * 
	 * @param mayInterruptIfRunning
	 *            <tt>true</tt> if the thread executing this task should be
	 *            interrupted; otherwise, in-progress tasks are allowed to
	 *            complete.
	 * @return <tt>false</tt> if the task could not be cancelled, typically
	 *         because it has already completed, or because it has already been
	 *         cancelled. Conversely, <tt>true</tt> will always be returned in a
	 *         later call to {@link #isCancelled()}.
	 * @see #isCancelled()
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mFuture.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}

	/**
	 * <p>
	 * Waits if necessary for the computation to complete, and then retrieves
	 * its result.
	 * </p>
	 * 
	 * @return the computed result.
	 * @exception CancellationException
	 *                if the computation was cancelled.
	 * @exception ExecutionException
	 *                if the computation threw an exception.
	 * @exception InterruptedException
	 *                if the current thread was interrupted while waiting.
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}

	/**
	 * <p>
	 * Waits if necessary for at most the given time for the computation to
	 * complete, and then retrieves its result, if available.
	 * </p>
	 * 
	 * @param timeout
	 *            the maximum time to wait.
	 * @param unit
	 *            the time unit of the timeout argument.
	 * @return the computed result.
	 * @exception CancellationException
	 *                if the computation was cancelled.
	 * @exception ExecutionException
	 *                if the computation threw an exception.
	 * @exception InterruptedException
	 *                if the current thread was interrupted while waiting.
	 * @exception TimeoutException
	 *                if the wait timed out.
	 */
	public final Result get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}

	public final PaserTask<Params, Progress, Result> execute(Params... params) {
		// A task may be executed only once. Any later call throws, whatever the outcome of the
		// first.
		if (mStatus != Status.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed "
								+ "(a task can be executed only once)");
			case PENDING:
				break;
			}
		}

		mStatus = Status.RUNNING;

		// onPreExecute runs on the calling thread before the work is queued.
		onPreExecute();

		// The params must be stored before the future is submitted, so the worker sees them.
		mWorker.mParams = params;
		sExecutor.execute(mFuture);

		return this;
	}

	protected final void publishProgress(Progress... values) {
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
				new PaserTaskResult<Progress>(this, values)).sendToTarget();
	}

	private void finish(Result result) {
		// If cancel happens after the result was posted, onPostExecute receives null instead of
		// the result.
		if (isCancelled())
			result = null;
		onPostExecute(result);
		mStatus = Status.FINISHED;
	}

	/**
	 * Pairs a task with its payload, so the shared static handler knows which task to call back.
	 */
	private static class PaserTaskResult<Data> {
		@SuppressWarnings("unchecked")
		final PaserTask mTask;
		final Data[] mData;

		@SuppressWarnings("unchecked")
		PaserTaskResult(PaserTask task, Data... data) {
			mTask = task;
			mData = data;
		}
	}

	private static class InternalHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			PaserTaskResult result = (PaserTaskResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				// There is only one result
				result.mTask.finish(result.mData[0]);
				break;
			case MESSAGE_POST_PROGRESS:
				result.mTask.onProgressUpdate(result.mData);
				break;
			case MESSAGE_POST_CANCEL:
				result.mTask.onCancelled();
			}
		}
	}

	private abstract static class WorkerRunnable<Params, Result> implements
			Callable<Result> {
		Params[] mParams;
	}
}
