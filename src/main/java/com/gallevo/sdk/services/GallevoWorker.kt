/*
 * A WorkManager worker runs one internal task per work request, chosen by its tag. startWork posts
 * to the background executor, which flushes pending public callbacks, may start a session and
 * updates the tracker. It then launches a coroutine on the session manager's scope. The coroutine
 * runs the task selected by runJob, broadcasts queue delay and runtime when input data has a
 * scheduledTimestamp, tells JobScheduler the job finished and completes the returned future.
 * onStopped cancels that coroutine through the job field.
 */
package com.gallevo.sdk.services

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.gallevo.sdk.core.BackgroundExecutor
import com.gallevo.sdk.core.BroadcastHelper
import com.gallevo.sdk.core.CentralDataStore
import com.gallevo.sdk.core.CleanUpTask
import com.gallevo.sdk.core.DriveSessionManager
import com.gallevo.sdk.core.IntentFactory
import com.gallevo.sdk.core.LameDuckCleanUpTask
import com.gallevo.sdk.core.ResetConnectionsTask
import com.gallevo.sdk.core.UploaderTask
import com.gallevo.sdk.manager.KillSwitchPoller
import com.gallevo.sdk.manager.SessionStarter
import com.gallevo.sdk.receiver.PublicCallbackSender
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.ResultFuture
import com.gallevo.sdk.utilities.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A general purpose worker that runs the jobs scheduled internally by the SDK,
 * selecting the job by the tag of the work request.
 */
class GallevoWorker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {
  /**
   * This holds the coroutine launched in startWork. It stays null until the posted runnable runs,
   * so stopping before then cancels nothing.
   */
  private var job: Job? = null
  private var startTimestamp: Long = 0
  /**
   * This is the time spent queued, or -1 when input data had no scheduledTimestamp.
   */
  private var scheduleDelay: Long = 0

  enum class WorkOutcome private constructor(private val value: Int) {
    SUCCESS(0),
    FAILURE(1),
    RETRY(2);

    /**
     * isSuccess is true only for SUCCESS.
     */
    fun isSuccess(): Boolean {
      return value == SUCCESS.value
    }
  }

  fun runJob(job: Job?, jobTag: String): WorkOutcome {
    log("runJob", "Running job with tag: $jobTag")
    // Tags are matched by substring in this order and the first hit wins, so a tag holding two
    // task names runs the earlier one.
    if (jobTag.contains(JobScheduler.TaskType.CLEANUP.name)) {
      val centralDataStore = CentralDataStore.getInstance()
      return CleanUpTask(applicationContext, centralDataStore).runJob(job)
    }
    if (jobTag.contains(JobScheduler.TaskType.KILL_SWITCH_POLLER.name)) {
      return KillSwitchPoller(applicationContext).runJob(job)
    }
    if (jobTag.contains(JobScheduler.TaskType.LAME_DUCK_WATERMARK.name)) {
      return LameDuckCleanUpTask.runCleanUp(applicationContext, inputData, job)
    }
    if (jobTag.contains(JobScheduler.TaskType.RESET_CONNECTIONS.name)) {
      return ResetConnectionsTask(applicationContext).runJob(job)
    }
    if (jobTag.contains(JobScheduler.TaskType.UPLOAD.name)) {
      return UploaderTask(applicationContext).runJob(job)
    }
    if (jobTag.contains(JobScheduler.TaskType.SDK_HEALTH.name)) {
      val store = CentralDataStore.getInstance()
      // The !! throws if the coroutine context held no Job.
      return SdkHealthTask(applicationContext, store).runJob(job!!)
    }
    // A tag matching no task type yields FAILURE.
    log("runJob", "Failed to run job with tag: $jobTag")
    return WorkOutcome.FAILURE
  }

  override fun startWork(): ListenableFuture<Result> {
    val future = ResultFuture.create<Result>()
    // When skipWork is set, the future succeeds at once and no task runs.
    if (skipWork) {
      future.set(Result.success())
      return future
    }

    BackgroundExecutor.postInternalMessage(applicationContext, Runnable {
      if (PublicCallbackSender.isPending()) {
        PublicCallbackSender.flush(applicationContext)
      }

      val sessionManager =
        DriveSessionManager.getOrCreate(applicationContext)
      // Without a session manager the work fails, and neither the task nor onJobFinished runs.
      if (sessionManager == null) {
        future.set(Result.failure())
        return@Runnable
      }
      if (ServiceController.isRunning()) {
        // A session is started with code 5 only while ServiceController reports running.
        sessionManager.startSession(
          applicationContext,
          5
        )
      }
      SessionStarter.start(applicationContext)
      sessionManager.getTracker().update(applicationContext, null)
      job = CoroutineScope(sessionManager.getScope().coroutineContext).launch {
        logInfo("startWork", "Running Gallevo Worker")
        val tags =
          tags.filterNot {
            it == GallevoWorker::class.java.canonicalName
          }
        // Exactly one task tag is required. For example, ["…GallevoWorker", "UPLOAD_x"] leaves
        // "UPLOAD_x", while zero or two remaining tags fail without onJobFinished.
        if (tags.isEmpty() || tags.size > 1) {
          future.set(Result.failure())
          return@launch
        }
        this@GallevoWorker.startTimestamp = TimeUtils.getTimestamp()
        scheduleDelay = computeDelay(this@GallevoWorker, TimeUtils.getTimestamp())
        val jobTag = tags.first()
        val ctx = this.coroutineContext
        // The coroutine's own Job is handed to the task so that it can see cancellation from
        // onStopped.
        val job = ctx.get<Job>(Job)
        val workOutcome = runJob(job, jobTag)
        val runtime = TimeUtils.getTimestamp() - startTimestamp
        // The broadcast is sent only when the queue delay is known.
        if (scheduleDelay != -1L) {
          val isImmediateWork: Boolean = inputData.getBoolean("is_immediate_work_key", false)
          val intent =
            IntentFactory.create(jobTag, scheduleDelay, runtime, isImmediateWork)
          BroadcastHelper.getManager(applicationContext).sendBroadcast(intent)
        }
        // JobScheduler is notified before the future completes, whatever the outcome.
        JobScheduler.getInstance(applicationContext).onJobFinished(jobTag, inputData)
        future.set(toResult(workOutcome))
      }
    })
    return future
  }

  override fun onStopped() {
    log("onStopped", "Cancelling job with tags: " + tags)
    job?.cancel()
  }

  companion object {
    @JvmStatic
    fun logInfo(method: String, message: String) {
      log(method, message)
    }

    private var skipWork = false
    private fun log(method: String, message: String) {
      Logger.log("GallevoWorker", method, message)
    }

    /**
     * Finds the time spent in the queue for the worker.
     * Returns -1 if the scheduledTimestamp was not found.
     */
    @JvmStatic
    fun computeDelay(completedWorker: GallevoWorker, currentTime: Long): Long {
      val scheduledTimestamp: Long = completedWorker.inputData.getLong("scheduledTimestamp", -1)
      // For example, with a scheduledTimestamp of 1000 and a currentTime of 1500 the delay is 500.
      if (scheduledTimestamp == -1L) return -1
      return currentTime - scheduledTimestamp
    }

    @JvmStatic
    fun toResult(workOutcome: WorkOutcome): Result {
      // Each WorkOutcome maps one-to-one onto the matching WorkManager Result.
      return when (workOutcome) {
        WorkOutcome.SUCCESS -> Result.success()
        WorkOutcome.FAILURE -> Result.failure()
        WorkOutcome.RETRY -> Result.retry()
      }
    }
  }
}
