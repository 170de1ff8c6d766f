/*
 * Plays a page's compiled animation commands by turning each one into a timed task on a per-layer
 * queue and driving those tasks from a repeating timer. start() reads the commands from the page
 * and consumes them in order until a wait-for-event command or the end. Each command's b field
 * picks or creates a Layer, and its consumer builds a Task2 subclass that the layer either runs at
 * once or parks in a deferred group while it waits for a time, another layer, or an event. The
 * timer posts onTick to the main looper; each tick computes every task's progress, runs it, and
 * pushes the layer's changed properties to its overlay. sendEvent releases an event wait, ends all
 * running tasks, and posts the next round of command consumption.
 */
package app.editor;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.reveal.CenterRectReveal;
import app.reveal.CircleReveal;
import app.reveal.ClipAnimation;
import app.reveal.ColorMatrixAnimator;
import app.reveal.CornerWipe;
import app.reveal.CrossReveal;
import app.reveal.DiamondReveal;
import app.reveal.EdgeWipe;
import app.reveal.LatticeReveal;
import app.reveal.PieReveal;
import app.reveal.RadialReveal;
import app.reveal.RandomCellReveal;
import app.reveal.RandomStripReveal;
import app.reveal.SlideReveal;
import app.reveal.SliceReveal;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.animation.SOAnimationColourEffectCommand;
import com.artifex.solib.animation.SOAnimationCommand;
import com.artifex.solib.animation.SOAnimationDisposeCommand;
import com.artifex.solib.animation.SOAnimationEasings;
import com.artifex.solib.animation.SOAnimationFadeCommand;
import com.artifex.solib.animation.SOAnimationMoveCommand;
import com.artifex.solib.animation.SOAnimationPlotCommand;
import com.artifex.solib.animation.SOAnimationRenderCommand;
import com.artifex.solib.animation.SOAnimationRotateCommand;
import com.artifex.solib.animation.SOAnimationScaleCommand;
import com.artifex.solib.animation.SOAnimationSetOpacityCommand;
import com.artifex.solib.animation.SOAnimationSetPositionCommand;
import com.artifex.solib.animation.SOAnimationSetTransformCommand;
import com.artifex.solib.animation.SOAnimationSetVisibilityCommand;
import com.artifex.solib.animation.SOAnimationWaitForEventCommand;
import com.artifex.solib.animation.SOAnimationWaitForLayerCommand;
import com.artifex.solib.animation.SOAnimationWaitForTimeCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A conductor can be started again after stop(), because start() builds a new layer list and
 * resets the command index.
 */
public final class SlideShowConductor
{
	private String tag = "SlideShowConductor";
	private boolean debug = false;
	private boolean verbose = false;

	/**
	 * The document and page are handed to the overlay factory each time a render command builds a
	 * layer's overlay.
	 */
	private final SODoc doc;
	private final SOPage page;
	/**
	 * Gets overlay create, add and remove calls, and cancel, clear, begin and end calls as
	 * playback starts, ticks and goes idle.
	 */
	private final OverlayFactory listener;
	private boolean started;
	/**
	 * True before start() and after stop(); advanceTasks does nothing while it is set.
	 */
	private boolean paused;
	private SOAnimationCommand[] commands;
	/**
	 * Index of the next command to consume. It only grows, and it already points past a
	 * wait-for-event command when consumption stops there.
	 */
	private int commandIndex;
	/**
	 * Null until the first start() that finds commands; after stop() it is an empty list.
	 */
	private ArrayList<Layer> layers;
	/**
	 * Non-null only while ticks are scheduled; stopTimer() nulls it so startTimer() can make a new
	 * one.
	 */
	private Timer timer;

	/**
	 * Reads no animations here; start() fetches them from the page.
	 */
	public SlideShowConductor(SODoc doc, SOPage page, OverlayFactory listener)
	{
		super();
		this.doc = doc;
		this.page = page;
		this.started = false;
		this.paused = true;
		this.listener = listener;
	}
	
	public boolean isStarted() { return started; }

	/**
	 * Whether the animation is under way: started and not stopped. The layer id is not looked at;
	 * the conductor runs all of its layers together.
	 */
	public boolean isRunning(int layerId) { return started && !paused; }

	// send an event to the layers.

    public boolean sendEvent(int eventId) {
    	// find the first layer waiting for this event.
		if (layers == null)
			return false;

		
	    // Layers are tried in creation order, and only the first layer whose front deferred group
	    // waits for eventId handles it. That layer then ends every layer's tasks and posts the
	    // next round of command consumption, so one event releases at most one wait.
	    for (Layer l : layers) 
	        if (l.sendEventOfLayer(eventId))
	            return true ;
	    
	    // No layer was waiting for this id, so nothing changed.
	    return false;
	}

	// seconds from the first date to the second.
	private static float elapsedSeconds(Date from, Date to)
	{
		// Milliseconds apart divided by 1000, negative when to is earlier; dates 1500 ms apart
		// give 1.5.
		return (to.getTime() - from.getTime()) / 1000.0f;
	}

	// 1 if the second date is later, -1 if earlier, else 0.
	private static int compareTimestamps(Date first, Date second)
	{
		float diff = elapsedSeconds(first, second);
		// For example, a first date 250 ms before the second gives a diff of 0.25 and so 1.
		return diff > 0.0f ? 1 : (diff < 0.0f ? -1 : 0);
	}

	private static Date shiftDate(Date date, float seconds)
	{
		// The long cast truncates the milliseconds toward zero, so 2.0 s adds 2000 ms and 0.0015 s
		// adds only 1 ms. A negative value moves the date earlier.
		return new Date(date.getTime() + (long)(seconds * 1000.0f));
	}

	
    // COMMANDS

	public void start()
	{
		// Calling start() again while started does nothing and leaves the current queues alone.
		if (started)
			return;

		// load the list of compiled animations
		commands = page.getAnimations();
		// With no animations, started stays false, so stop() is a no-op and sendEvent finds no
		// waiting layer.
		if (commands == null || commands.length == 0)
			return;

		// Layers are created on demand as commands name them, so every start begins with none.
		layers = new ArrayList<Layer>();
		commandIndex = 0;

		// Both flags are set before consuming, so the timer that the first addTask starts can
		// advance tasks on its first tick.
		started = true;
		paused = false;

		// Turns commands into tasks up to the first wait-for-event command, or to the end of the
		// list.
		consumeAllCommands();
		
		// The listener is told only after the first batch of commands has been queued.
		listener.cancel();
	}
	
	public void stop()
	{
		if (!started)
			return;

		started = false;
		// paused stops advanceTasks even if a tick is already posted to the main looper.
		paused = true;
		
		stopTimer();

		// Tasks and deferred groups are dropped, not run to their end.
		layers.clear();
	}
	
	private void stopTimer()
	{
		if (timer == null)
			return;

		// Timer.cancel() stops later runs; a tick already posted to the main thread can still
		// arrive.
		timer.cancel();
		timer = null;
	}

	// consume commands until one waits for an event or none are left.
	private void consumeAllCommands()
	{
		// runNextCommand returns true after a wait-for-event command or when no commands remain;
		// every other command keeps the loop going.
		while (true)
		{
			boolean done = runNextCommand();
			if (done)
				break;
		}
	}

	// return true if there are no more commands.
	private boolean runNextCommand()
	{
		// Precondition: start() has loaded a non-empty commands array.
		if (commandIndex >= commands.length)
			return true;

		// Post-increment, so commandIndex already points past this command even when the command
		// stops consumption.
		SOAnimationCommand command = commands[commandIndex++];

		// Every command, of any type, gets a layer keyed by its b field, created on first use.
		Layer layer = getOrCreateLayer(command.b);

		// Time and layer waits only park the layer in a new deferred group and consumption goes
		// on. Later commands for that layer land in that group and start when the wait is
		// released.
		if (command instanceof SOAnimationWaitForTimeCommand)
		{
			consumeWaitForTime2((SOAnimationWaitForTimeCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationWaitForLayerCommand)
		{
			consumeWaitForLayer2((SOAnimationWaitForLayerCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationWaitForEventCommand)
		{
			// An event wait ends this round of consumption. Layer.sendEventOfLayer posts
			// consumeAllCommands again once the event arrives.
			consumeWaitForEvent2((SOAnimationWaitForEventCommand)command, layer);
			return true;  
		}
		if (command instanceof SOAnimationPlotCommand)
		{
			consumePlot2((SOAnimationPlotCommand)command, layer);
			return false; 
		}
		if (command instanceof SOAnimationRenderCommand)
		{
			consumeRender2((SOAnimationRenderCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationDisposeCommand)
		{
			consumeDispose2((SOAnimationDisposeCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationSetVisibilityCommand)
		{
			consumeSetVisibility2((SOAnimationSetVisibilityCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationSetPositionCommand)
		{
			consumeSetPosition2((SOAnimationSetPositionCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationSetOpacityCommand)
		{
			consumeSetOpacity2((SOAnimationSetOpacityCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationSetTransformCommand)
		{
			consumeSetTransform2((SOAnimationSetTransformCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationMoveCommand)
		{
			consumeMove2((SOAnimationMoveCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationFadeCommand)
		{
			consumeFade2((SOAnimationFadeCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationScaleCommand)
		{
			consumeScale2((SOAnimationScaleCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationRotateCommand)
		{
			consumeRotate2((SOAnimationRotateCommand)command, layer);
			return false;
		}
		if (command instanceof SOAnimationColourEffectCommand) 
		{
			consumeColourEffect2((SOAnimationColourEffectCommand) command, layer);
			return false;
		}
		
		// An unknown command ends consumption only if it was the last one. For example, with 5
		// commands an unknown one at index 2 leaves commandIndex at 3, so this returns false and
		// the loop goes on.
		return commandIndex == commands.length;
	}

	/**
	 * Each layer ends its unfinished tasks at final progress and then ends and discards its
	 * deferred groups, so every animation jumps to its end state.
	 */
	public void finishAllLayers() {
		for(Layer l : layers)
			l.finishTasks();
	}
	    
	// callback from timer.
	private void onTick()
	{
		// One clock reading per tick is shared by every task, so tasks on different layers stay in
		// step.
		Date now = new Date();
		advanceTasks(now);

		// remove tasks that are finished.
		flushLayers();

		// Idle means no layer has tasks, and every layer that still has deferred groups is waiting
		// for an event at its front group.
		if (isIdle())
		{
			// nothing left to do, stop the timer.
			stopTimer();

			// All commands consumed means playback is over and the listener gets begin();
			// otherwise the conductor is parked on a wait-for-event command and the listener gets
			// end().
			if (commandIndex == commands.length)
			{
				// all commands and tasks are done.
				listener.begin();
			}
			else
			{
				// commands remain, waiting for an event.
				listener.end();
			}
		}

	}

	private void flushLayers() {
		for (Layer layer : layers)
		{
			// remove any tasks that are finished.
			layer.removeFinishedTasks();
		}

	}


	// COMMAND CONSUMERS

	// create the layer's overlay.
	private void consumeRender2(SOAnimationRenderCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeRender(), layer: %d", layer.id));
		// Any overlay the layer already has is disposed and removed before the new one is created.
		renderLayer(command, layer);
	}

	private void consumeDispose2(SOAnimationDisposeCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeDispose(), layer: %d", layer.id));
		// A layer that was never rendered has no overlay, so there is nothing to dispose.
		if (layer.view != null)
		{
			layer.view.dispose();
			listener.removeOverlay(layer.view);
		}
	}
	
	private void consumeSetVisibility2(SOAnimationSetVisibilityCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeSetVisibility(), layer: %d, visible: %b", layer.id, command.c));
		SetVisibilityTask task = new SetVisibilityTask();
		// The a field is used as the start offset in seconds. A duration of 0.001 s makes progress
		// reach 1 on the first tick past the offset: with an offset of 0.5, a tick at 0.52 s gives
		// (0.52 - 0.5) / 0.001 = 20, so the task finishes with t set to 1.
		task.startOffset = command.a;
		task.duration = 0.001f;
		task.setVisible(command.c);
		layer.addTask(task);
	}

	private void consumeSetPosition2(SOAnimationSetPositionCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeSetPosition(), layer: %d, x: %f, y:%f", layer.id, command.c.x, command.c.y));
		SetPositionTask task = new SetPositionTask();
		// Fires once, like the visibility task, with the same offset and 1 ms duration.
		task.startOffset = command.a;
		task.duration = 0.001f;
		task.setPosition(command.c);
		layer.addTask(task);
	}
	
	private void consumeSetOpacity2(SOAnimationSetOpacityCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeSetOpacity(), layer: %d, visible: %f", layer.id, command.c));
		SetOpacityTask task = new SetOpacityTask();
		// Fires once; the c field becomes the layer's opacity when progress reaches 1.
		task.startOffset = command.a;
		task.duration = 0.001f;
		task.setOpacity(command.c);
		layer.addTask(task);
	}

	private void consumeSetTransform2(SOAnimationSetTransformCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeSetTransform(), layer: %d", layer.id));
		// Offset and duration are left at their defaults of 0, so any positive elapsed time
		// divides to Infinity, which counts as finished with t set to 1. The task then applies the
		// transform on that tick.
		SetTransformTask task = new SetTransformTask();
		task.transform.a = command.c;
		task.transform.b = command.d;
		task.transform.c = command.e;
		task.transform.d = command.f;
		task.transform.e = command.g;
		task.transform.f = command.h;
		layer.addTask(task);
	}
	
	private void consumeRotate2(SOAnimationRotateCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeRotate(), layer: %d, start: %f, end:%f", layer.id, command.c, command.d));
		RotateTask task = new RotateTask();
		// The same i, h, g, j and k fields supply the ping-pong flag, reversed flag, repeat count,
		// offset and duration for every animated command type here.
		task.pingPong = command.i;
		task.reversed = command.h;
		task.repeatCount = command.g;
		task.startOffset = command.j;
		task.duration = command.k;
		// Rotation runs from c to d with easing e; a becomes the task's pivot.
		task.setStartRotation(command.c);
		task.setEndRotation(command.d);
		task.setPivot(command.a);
		task.setEasing(command.e);
		layer.addTask(task);
	}		

	// place the layer's overlay at its position and show it.
	private void consumePlot2(SOAnimationPlotCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumePlot(), layer: %d", layer.id));

		// The plot task fires once, like the set tasks, and puts the overlay in the listener.
		PlotTask task = new PlotTask();
		task.startOffset = command.a;
		task.duration = 0.001f;
		task.setPoint(command.c);
	    task.setZPosition(command.d);
		layer.addTask(task);
	}

	private void consumeMove2(SOAnimationMoveCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeMove(), layer: %d, x: %f, y:%f", layer.id, command.c.x, command.c.y));
		MoveTask task = new MoveTask();
		// The task moves from point a to point c using easing d, with the common timing fields as
		// for rotation.
		task.pingPong = command.i;
		task.reversed = command.h;
		task.repeatCount = command.g;
		task.startOffset = command.j;
		task.duration = command.k;
		task.setStartPoint(command.a);
		task.setEndPoint(command.c);
		task.setEasing(command.d);
		layer.addTask(task);
	}
	
	private void consumeFade2(SOAnimationFadeCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeFade(), layer: %d", layer.id));
		// The task captures the layer's overlay at construction. A fade consumed before the
		// layer's render command gets a null overlay, and a later render does not reach it.
		FadeTask task = new FadeTask(command, layer.view);
		task.pingPong = command.i;
		task.reversed = command.h;
		task.repeatCount = command.g;
		task.startOffset = command.j;
		task.duration = command.k;
		// The fade runs from opacity d to opacity e using easing f; e is also what the FadeTask
		// constructor tests to choose the effect direction.
		task.setStartOpacity(command.d);
		task.setEndOpacity(command.e);
		task.setEasing(command.f);
		layer.addTask(task);
	}

	private void consumeScale2(SOAnimationScaleCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeScale(), layer: %d, x-scale: %f, y-scale:%f", layer.id, command.d, command.e));
		ScaleTask task = new ScaleTask(); 
		task.pingPong = command.i;
		task.reversed = command.h;
		task.repeatCount = command.g;
		task.startOffset = command.j;
		task.duration = command.k;
		// The scale runs from (a, c) to (d, e) using easing l.
		task.setStartScaleX(command.a);
		task.setStartScaleY(command.c);
		task.setEndScaleX(command.d);
		task.setEndScaleY(command.e);
		task.setEasing(command.l);
		layer.addTask(task);
	}
	
	private void consumeWaitForTime2(SOAnimationWaitForTimeCommand command, Layer layer) {
		Date now = new Date();
		if (debug)
			Log.i(tag, String.format("consumeWaitForTime(), layer: %d, time: %f", layer.id, command.a));
		// The wake time counts from when the command is consumed, not from when the layer's
		// earlier tasks end. An a of 2.0 consumed at time T wakes at T + 2 s.
		Date wake = shiftDate(now, command.a);
		layer.waitUntil(wake);
	}
	
	private void consumeColourEffect2(SOAnimationColourEffectCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeColourEffect(), layer: %d, effect:%d", layer.id, command.a));
		// No easing or start and end values are copied; the colour effect animates itself once
		// started.
		ColourEffectTask task = new ColourEffectTask(command, layer.view); 
		task.pingPong = command.i;
		task.reversed = command.h;
		task.repeatCount = command.g;
		task.startOffset = command.j;
		task.duration = command.k;
		layer.addTask(task);
	}

	private void consumeWaitForLayer2(SOAnimationWaitForLayerCommand command, Layer layer) {
		int wuFor = command.c;
		Layer waitee = getOrCreateLayer(command.a);
		if (debug)
			Log.i(tag, String.format("consumeWaitForLayer(), this layer: %d, waitee:%d, whence: %d",layer.id, command.b, command.c));
		// A c of exactly 1 waits for the waitee to finish; any other value waits for it to start.
		// The waitee layer is created if no command has named it yet.
		if (wuFor == 1)
			layer.blockUntilLayerDone(waitee);
		else
			layer.blockUntilLayerStarts(waitee);
	}
	
	private void consumeWaitForEvent2(SOAnimationWaitForEventCommand command, Layer layer) {
		if (debug)
			Log.i(tag, String.format("consumeWaitForEvent(), layer: %d, event: %d", layer.id, command.a));
		// Opens a group that only sendEvent with this id can release.
		layer.waitForEvent(command.a);
	}

	private void renderLayer(SOAnimationRenderCommand command, Layer layer) 
	{
		// Replacing an overlay disposes and removes the old one first, so at most one overlay per
		// layer stays with the listener.
		if (layer.view != null)
		{
			layer.view.dispose();
			listener.removeOverlay(layer.view);
		}
		PointF pt = new PointF(command.d.x, command.d.y);
		// RectF takes left, top, right, bottom, so e, f, g and h give the rectangle's edges in
		// that order.
		RectF rect = new RectF(command.e,command.f,command.g,command.h); 
		
		layer.view = listener.createOverlay(doc, page, command.a, pt, rect);
		
		// The new overlay is invalidated at once; it is shown only when a plot task adds it to the
		// listener.
		layer.view.invalidate();
	}

	private void startTimer()
	{
		// Adding tasks calls this repeatedly, so an existing timer is kept.
		if (timer != null)
			return;

		// No timer starts when no layer has anything to run.
		if (isIdle())
			return;

		listener.clear();

		timer = new Timer();

		// Timer runs this on its own background thread. Posting to the main looper makes every
		// onTick, and so every task and layer update, run on the main thread.
		TimerTask dothis = new TimerTask() {
			public void run() {
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable() {
					   @Override
					   public void run() {
					      onTick();
					   }
				});
			}
		};


		int to = 33;
		// The first run is immediate, then every 33 ms, about 30 ticks a second. Fixed-rate
		// scheduling runs late ticks close together to catch up.
		timer.scheduleAtFixedRate(dothis, 0, to);
	}

	private void advanceTasks(Date now)
	{
		if (paused)
			return;

		if ((layers == null) || (layers.isEmpty()))
			return;

		for (Layer layer : layers) 
		{
			// A layer with no overlay is skipped entirely: its tasks do not progress and nothing
			// is applied.
			if (layer.view == null)
				continue;

			// This check can also release the layer's front deferred group when its time wait has
			// passed.
			if (isLayerBlocked(layer))
				continue;
			
			for (Task2 task : layer.tasks) 
			{
				if (task.finished)
					continue;

				// Seconds since the task's startDate, which is its creation time moved later by
				// any wait it was deferred behind.
				float t = SlideShowConductor.elapsedSeconds(task.startDate, now);
				if (t < task.startOffset) // not started yet
					continue;

				// t becomes the number of cycles run. With an offset of 1 s, a duration of 2 s and
				// 2 s elapsed, t = (2 - 1) / 2 = 0.5.
				t = (t - task.startOffset) / task.duration;

				boolean forward = !task.reversed;
				
				if (t >= 1.0f)
				{
					// task is finished or restarted or ping-ponged
					if ((task.repeatCount > 0) && (t >= (float)task.repeatCount))
					{
						// compute even odd on repeat count.
						if (task.pingPong)
						{
							if ((task.repeatCount % 2) == 0)
								forward = !forward;
						}
						
						// end the task here.
						task.finished = true;
						t = 1;
					}
					else
					{
						// loop the thing, change direction if ping-pong
						if (task.pingPong) {
							// For endless ping-pong, odd cycles run backward: t = 1.4 gives r =
							// 1.4, forward flips, t becomes 0.4 and then 1 - 0.4 = 0.6.
							float r = t % 2.0f;
							if (r >= 1.0f)
								forward = !forward;
						}
						t = t % 1.0f;
					}
				}
				
				if (!forward)
					t = 1.0f - t;
				
				// A task that finished on this tick still runs once at its final progress before
				// flushLayers removes it.
				task.progress = t;
				task.execute(layer);
			}

			// apply the changes to the layer.
			layer.applyState();

		}
	}
	
	private boolean isIdle() {
		for (Layer layer :layers)
		{
			// Any queued task, finished or not, keeps the conductor busy until flushLayers removes
			// it.
			if (layer.tasks.size() > 0)
				return false;
			// Deferred groups behind a time or layer wait keep the timer running; an event wait at
			// the front of a layer does not.
			if ((layer.deferredGroups.size() > 0) && !layer.isWaitingForEvent()) 
				return false;
		}
		return true;
	}

	private boolean isLayerBlocked(Layer layer) {
		// A layer with unfinished tasks keeps advancing even while its front group waits, because
		// the deferred tasks are not in its tasks list.
		if (layer.hasActiveTasks())
			// non-deferred tasks are never blocked.
			return false;

		if (!layer.isWaiting()) 
			return false;
		
		// is it a time wait?

		if (!layer.checkTimeWait()) 
			return true; // still waiting.  maybe for event?
		
		// ok, time wait has expired.
		layer.unpause2();
		
		// After the release, the next group may already be waiting, in which case the layer stays
		// blocked this tick.
		return layer.isWaiting();
	}
	
	private Layer getOrCreateLayer(int id)
	{
		Layer layer = findLayer(id);
		if (layer == null)
			layer = createLayer(id);
		return layer;
	}

	private Layer findLayer(int id) 
	{
		// A linear search by id; the list stays small because there is one entry per layer id the
		// commands use.
		for( Layer layer : layers)
		{
			if (layer.id == id)
				return layer;
		}
		return null;
	}


	private Layer createLayer(int id)
	{
		Layer layer = new Layer(id);
		// Appended, so the order of sendEvent and of each tick follows the order in which commands
		// first name each layer.
		layers.add(layer);
		return layer;
	}
		
	
	// tasks generated by animation commands.

	// runs on the waitee and releases the waiting layer when the waitee starts.
	private class UnblockLayerOnStartTask extends Task2
	{
		/**
		 * The layer waiting to be released. This task runs on the waitee, whose own layer arrives
		 * as execute's parameter.
		 */
		private Layer layer;

		public UnblockLayerOnStartTask(Layer layer_)
		{
			super();
			layer = layer_;
			if (debug)
				Log.i(tag, String.format("UnblockLayerOnStartTask()"));
		}
		public void execute(Layer layerToRelease)
		{
			if (progress >= 1.0f)
			{
				// The parameter is the layer running this task, the waitee. The waiting layer
				// releases its front group only if that group waits for this waitee's start.
				layer.onLayerStart(layerToRelease);
			}
			if (verbose)
				Log.i(tag, String.format("UnblockLayerOnStartTask.execute(), progress:%f, layer: %d", progress, layerToRelease.id));
		}
	}

	// runs on the waitee and releases the waiting layer when the waitee is done.
	private class UnblockLayerOnCompleteTask extends Task2
	{
		/**
		 * The layer waiting to be released; this task sits on the waitee's queue.
		 */
		private Layer layer;

		public UnblockLayerOnCompleteTask(Layer layer_)
		{
			super();
			layer = layer_;
			if (debug)
				Log.i(tag, String.format("UnblockLayerOnCompleteTask()"));
		}
		public void execute(Layer whichLayer)
		{
			// The task is timed to start when the waitee's latest task ends, so progress reaches 1
			// only once the waitee's queued work has run.
			if (progress >= 1.0f)
			{
				// The waiting layer compares the running layer with its front group's
				// layerDoneWait and releases the group only on a match.
				layer.onLayerComplete(whichLayer);
			}
			if (verbose)
				Log.i(tag, String.format("UnblockLayerOnCompleteTask.execute(), progress:%f, layer: %d", progress, whichLayer.id));
		}
	}

	private class SetVisibilityTask extends Task2
	{
		private boolean visible;

		public SetVisibilityTask()
		{
			super();
			visible = false;
			if (debug)
				Log.i(tag, String.format("SlideShowConductorSetVisibilityTask()"));
		}
		public void execute(Layer layer)
		{
			// Applied only at progress 1, so the visibility changes exactly once, on the tick the
			// task finishes.
			if (progress >= 1.0f)
				layer.setVisible(visible);
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorSetVisibilityTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}
		public void setVisible(boolean visible_) { visible = visible_; }
	}
	
	private class SetPositionTask extends Task2
	{
		private PointF position;

		public SetPositionTask()
		{
			super();
			position = new PointF();
			if (debug)
				Log.i(tag, String.format("SlideShowConductorSetPositionTask()"));
		}
		public void execute(Layer layer)
		{
			// The layer copies the point's x and y, so the field's own object is never shared with
			// the layer.
			if (progress >= 1.0f)
				layer.setPosition(position);
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorSetPositionTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}
		public void setPosition(PointF position_) { position = position_; }
	}
	
	private class SetTransformTask extends Task2
	{
		private com.artifex.solib.i_2 transform;

		/**
		 * The transform object is filled field by field by the consumer before the task runs.
		 */
		public SetTransformTask()
		{
			super();
			transform = new com.artifex.solib.i_2();
			if (debug)
				Log.i(tag, String.format("SlideShowConductorSetTransformTask()"));
		}
		public void execute(Layer layer)
		{
			// The layer keeps this transform object itself, not a copy.
			if (progress >= 1.0f)
				layer.setTransform(transform);
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorSetTransformTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}
	}

	private class SetOpacityTask extends Task2
	{
		private float opacity;

		public SetOpacityTask()
		{
			super();
			opacity = 0.0f;
			if (debug)
				Log.i(tag, String.format("SlideShowConductorSetOpacityTask()"));
		}
		public void execute(Layer layer)
		{
			// Like the other set tasks, it writes nothing before the tick that finishes it.
			if (progress >= 1.0f)
				layer.setOpacity(opacity);
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorSetOpacityTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}
		public void setOpacity(float opacity_) { opacity = opacity_; }
	}

	private class MoveTask extends Task2
	{
		public PointF startPoint;
		public PointF endPoint;
		public int easing;

		public MoveTask()
		{
			super();
			startPoint = new PointF();
			endPoint = new PointF();
			easing = 0;
			if (debug)
				Log.i(tag, String.format("SlideShowConductorMoveTask()"));
		}

		public void execute(Layer layer)
		{
			// A new point each tick; the layer copies it, so no object is shared between ticks.
			PointF p = new PointF();
			// Each axis passes the easing id, the start value, the distance to the end value, and
			// progress to SOAnimationEasings.a.
			p.x = SOAnimationEasings.a(easing, startPoint.x, endPoint.x - startPoint.x, progress);
			p.y = SOAnimationEasings.a(easing, startPoint.y, endPoint.y - startPoint.y, progress);
			layer.setPosition(p);
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorMoveTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}
					
		public void setEasing(int easing_) { easing = easing_; }
		public void setStartPoint(PointF startPoint_) { startPoint = startPoint_; }
		public void setEndPoint(PointF endPoint_) { endPoint = endPoint_; }
	}

	private class RotateTask extends Task2
	{
		public float startRotation;
		public float endRotation;
		public int easing;
		public PointF pivot;

		public RotateTask()
		{
			super();
			pivot = new PointF();
			startRotation = 0.0f;
			// Defaults of 0 to 1 are overwritten by the consumer before the task is queued.
			endRotation = 1.0f;
			easing = 0;
			if (debug)
				Log.i(tag, String.format("SlideShowConductorRotateTask()"));
		}

		public void execute(Layer layer)
		{
			// The angle comes from the same easing call as a move, from startRotation over the
			// difference to endRotation.
			float a = SOAnimationEasings.a(easing, startRotation, endRotation - startRotation, progress);
			layer.setRotation(a);
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorRotateTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}

		public void setEasing(int easing_) { easing = easing_; }
		public void setPivot(PointF pivot_) { pivot = pivot_; }
		public void setStartRotation(float startRotation_) { startRotation = startRotation_; }
		public void setEndRotation(float endRotation_) { endRotation = endRotation_; }
	}

	private class ScaleTask extends Task2
	{
		public float startScaleX;
		public float startScaleY;
		public float endScaleX;
		public float endScaleY;
		public PointF viewPos;
		public int easing;

		public ScaleTask()
		{
			super();
			// The defaults of 0 to 1 on both axes are always replaced by consumeScale2.
			startScaleX = 0.0f;
			startScaleY = 0.0f;
			endScaleX = 1.0f;
			endScaleY = 1.0f;
			viewPos = new PointF();
			easing = 0;
			if (debug)
				Log.i(tag, String.format("SlideShowConductorScaleTask()"));
		}

		public void execute(Layer layer)
		{
			float x = SOAnimationEasings.a(easing, startScaleX, endScaleX - startScaleX, progress);
			float y = SOAnimationEasings.a(easing, startScaleY, endScaleY - startScaleY, progress);
			// Both axes use the same easing and progress, so they reach their end values together.
			layer.setScale(x, y);
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorScaleTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}

		public void setEasing(int easing_) { easing = easing_; }
		public void setStartScaleX(float starterX) { startScaleX = starterX; }
		public void setStartScaleY(float starterY) { startScaleY = starterY; }
		public void setEndScaleX(float enderX) { endScaleX = enderX; }
		public void setEndScaleY(float enderY) { endScaleY = enderY; }
	}

	public class PlotTask extends Task2
	{
		private PointF point = new PointF();
		private int zPosition = 0;

		public PlotTask()
		{
			super();
			if (debug)
				Log.i(tag, String.format("SlideShowConductorPlotTask()"));
		}

		public void execute(Layer layer)
		{
			// On the finishing tick, position, visibility and depth are staged on the layer and
			// the overlay is given to the listener. applyState pushes the staged values later in
			// the same tick.
			if (progress >= 1.0f)
			{
				layer.setPosition(point);
				layer.setVisible(true);
				layer.setZPosition(zPosition);
				listener.addOverlay(layer.view);

			}
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorPlotTask.execute(), progress:%f, layer: %d", progress, layer.id));
		}
		public void setZPosition(int zPosition_) { zPosition = zPosition_; }
		public void setPoint(PointF point_) { point = point_; }
	}

	public class FadeTask extends Task2
	{
		/**
		 * Null when the command's a field selects none of the reveal types; the task then only
		 * animates opacity.
		 */
		ClipAnimation effect = null;
		OverlayItem view;
		float startOpacity = 0.0f;
		float endOpacity = 1.0f;
		int easing = 0;

		public FadeTask(SOAnimationFadeCommand command, OverlayItem view_)
		{
			super();
			view = view_;

			// pick the clip animation for the effect type.
			switch (command.a)
			{
			case 3:
				// The reveal gets the task's repeat count and ping-pong fields, and its duration
				// in milliseconds: a k of 0.75 s gives 750.
				effect = new RandomCellReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
				// An end opacity of exactly 0 selects direction 1, and any other value selects
				// direction 0. The same rule is repeated for every reveal type below.
				if (command.e == 0.0f)
					effect.setDirection(1);
				else
					effect.setDirection(0);
				break;

			case 4:	effect = new RandomStripReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			case 13: effect = new EdgeWipe(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;


			case 5:	effect = new CircleReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;


			case 6:	effect = new CenterRectReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			case 7:	effect = new DiamondReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			case 8:	effect = new CrossReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			case 9: effect = new SlideReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			case 10: effect = new CornerWipe(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			case 11: effect = new PieReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			case 12: effect = new RadialReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;
			
			case 1:	effect = new SliceReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;


			case 2:	effect = new LatticeReveal(command.g, command.i, (int)( command.k * 1000.0f), view);
			if (command.e == 0.0f)
				effect.setDirection(1);
			else
				effect.setDirection(0);
			break;

			}

			// the random cell and pie reveals take no shape.
			if (effect != null && command.a != 3 && command.a != 11)
				effect.setShape(command.c);

			if (debug)
				Log.i(tag, String.format("SlideShowConductorFadeTask()"));
		}
		public void execute(Layer layer)
		{
			// On the first run with an effect, the effect is started on the captured overlay and
			// opacity is left alone. On every later tick, or when there is no effect, opacity is
			// eased from startOpacity to endOpacity.
			if(effect != null && !effect.hasStarted()&& !effect.hasEnded()){
				view.startAnimation(effect);
			}
			else
			{
				float a = SOAnimationEasings.a(easing, startOpacity, endOpacity - startOpacity, progress);
				layer.setOpacity(a);
			}
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorFadeTask.execute(), progress:%f, layer: %d", progress, layer.id));

		}

		// finish a running effect and drop it, else end normally.
		public void end(Layer layer) {
			if (effect != null && effect.hasStarted() && !effect.hasEnded())
			{
				effect.finishAnimation();
				effect = null;
			}
	        else
	              super.end(layer);
		}
		
		public void setEasing(int easing_) { easing = easing_; }
		public void setStartOpacity(float startOpacity_) { startOpacity = startOpacity_; }
		public void setEndOpacity(float endOpacity_) { endOpacity = endOpacity_; }

	}

	public class ColourEffectTask extends Task2
	{

		ColorMatrixAnimator effect = null;

		public ColourEffectTask(SOAnimationColourEffectCommand command, OverlayItem view)
		{
			super();

			// Values 0 to 5 all build the same animator, passing the value of a to it; any other
			// value leaves effect null, and execute then does nothing.
			switch (command.a)
			{
			case 4: effect = new ColorMatrixAnimator(command.g, command.i, (int)( command.k * 1000.0f), command.a, view);
			break;
			case 3: effect = new ColorMatrixAnimator(command.g, command.i, (int)( command.k * 1000.0f), command.a, view);
			break;

			case 1: effect = new ColorMatrixAnimator(command.g, command.i, (int)( command.k * 1000.0f), command.a, view);
			break;

			case 5: effect = new ColorMatrixAnimator(command.g, command.i, (int)( command.k * 1000.0f), command.a, view);
			break;
			case 0: effect = new ColorMatrixAnimator(command.g, command.i, (int)( command.k * 1000.0f), command.a, view);
			break;
			case 2: effect = new ColorMatrixAnimator(command.g, command.i, (int)( command.k * 1000.0f), command.a, view);
			break;

			}

			if (debug)
				Log.i(tag, String.format("SlideShowConductorColourEffectTask()"));

		}
		public void execute(Layer layer)
		{
			// The animator is started once and then runs by itself; progress sets no values here.
			if(this.effect != null && !this.effect.isStarted() && !this.effect.isRunning()){
			effect.startAnimation();
			}
			if (verbose)
				Log.i(tag, String.format("SlideShowConductorFadeTask.execute(), progress:%f, layer: %d", progress, layer.id));

		}

		// finish a running effect and drop it, else end normally.
		public void end(Layer layer) {

			// When the animator is not running, the base end() marks the task finished and runs
			// execute at final progress.
			if (this.effect != null && this.effect.isStarted() && this.effect.isRunning()) 
			{
				effect.endAnimation();
				effect = null;
			}
	        else
	              super.end(layer);
		}

	}

	public abstract class Task2
	{
		// when this task should start, in seconds.
		public float startOffset;

		// actual duration of this task, in seconds.
		public float duration;

		// forward or reverse
		public boolean reversed;

		// number of cycles.
		public int repeatCount;

		// choice between ping-pong or repeat.
		public boolean pingPong;

		// progress 0..1
		public float progress;

		// internal, current state of animation is finished.
		private boolean finished;

		// start time
		private Date startDate;

		/**
		 * repeatCount 1 means a single pass. startDate is the creation time, so offsets count from
		 * when the command was consumed, not from the first tick.
		 */
		public Task2()
		{
			startOffset = 0.0f;
			duration = 0.0f;
			reversed = false;
			repeatCount = 1;
			pingPong = false;
			progress = 0.0f;
			finished = false;
			startDate = new Date();
		}

		// jump to the final progress and mark the task finished.
		public void end(Layer layer)
		{
			if (debug)
				Log.i(tag, String.format("SlideShowConductorTask.end(), layer: %d", layer.id));

			// account for reverse & ping pong
			if (pingPong)
				if ((repeatCount % 2) == 0)
					reversed = !reversed;
			progress = reversed ? 0.0f : 1.0f;
			finished = true;
			// execute runs once more at the final progress so the end state reaches the layer.
			execute(layer);
		}

		public abstract void execute(Layer layer);

	}

	
	// a group of tasks deferred until its wait condition is released.
	private class DeferredGroup
	{
		// a non-null (or non -1) field is a condition still waited for.
		public Date timeWait;
		public Layer layerDoneWait;
		public Layer layerStartWait;
		public int eventWait;
		/**
		 * When the wait began; unpause2 uses it to move deferred tasks' start dates later by the
		 * time spent waiting.
		 */
		public Date firedAt;
		
		public final ArrayList<Task2> tasks;

		public DeferredGroup()
		{
			tasks = new ArrayList<Task2>();
			layerStartWait = null;
			layerDoneWait = null;
			timeWait = null;
			eventWait = -1;
			firedAt = null;
		}
		
		public void appendTask(Task2 task)
		{
			tasks.add(task);
		}
		
        /**
         * Only the first wait set on a group takes effect, since firedAt is then non-null. Each
         * wait in this file builds its own group, so a group holds one condition.
         */
        void waitForEvent(int whichEvent) {
            if (firedAt == null) {
                firedAt = new Date();
                eventWait = whichEvent;
            }
        }
		
		public void waitForLayerStart(Layer whichLayer)
		{
			if (firedAt == null)
			{
				firedAt = new Date();
				layerStartWait = whichLayer;
			}
		}
		
		public void waitUntil(Date when)
		{
			if (firedAt == null)
			{
				firedAt = new Date();
				timeWait = when;
			}
		}
		
		// for layer done.
		public void waitForLayerDone(Layer whichLayer)
		{
			if (firedAt == null)
			{
				firedAt = new Date();
				layerDoneWait = whichLayer;
			}
		}
		
		/**
		 * Each condition is cleared separately: time waits by checkTimeWait, layer waits by
		 * onLayerStart and onLayerComplete, and event waits by consumeEvent.
		 */
		public boolean isWaiting()
		{
			// if any is valid
			return (timeWait != null) || (layerDoneWait != null) || (layerStartWait != null) || (eventWait != -1);
		}
		

	}
	
	// a layer runs its tasks; while it waits, new tasks go into deferred groups.
	private class Layer {
		/**
		 * Taken from the b field of the command that first named this layer.
		 */
		public final int id;
		public boolean visible;
		public final PointF position;
		public int zPosition;
		public float rotation;
		public float opacity;
		public float scaleX;
		public float scaleY;
		public com.artifex.solib.i_2 transform;
		public final SOAnimationRenderCommand renderCommand;
		public OverlayItem view;
		public final ArrayList<Task2> tasks;
		public final ArrayList<DeferredGroup> deferredGroups;
		
		public boolean visibilityDirty;
		public boolean opacityDirty;
		public boolean positionDirty;
		public boolean zDirty;
		public boolean scaleDirty;
		public boolean rotationDirty;
		public boolean transformDirty;

		public Layer(int id_)
		{
			id = id_;
			visible = false;
			position = new PointF();
			zPosition = 0;
			rotation = 0.0f;
			opacity = 1.0f;
			scaleX = 1.0f;
			scaleY = 1.0f;
			transform = new com.artifex.solib.i_2();
			renderCommand = null;
			
			view = null;
			tasks = new ArrayList<Task2>();
			
			deferredGroups = new ArrayList<DeferredGroup>();
			
			// All flags start dirty, so the first applyState after the layer gets an overlay
			// pushes every property.
			visibilityDirty = true;
			opacityDirty = true;
			positionDirty = true;
			zDirty = true;
			scaleDirty = true;
			rotationDirty = true;
			transformDirty = true;
		}

		void setVisible(boolean visible_)
		{
			// Each setter skips equal values, so an unchanged property is never marked dirty or
			// sent to the overlay again.
			if (visible_ == visible) return;
			visible = visible_;
			visibilityDirty = true;
		}

		void setRotation(float rotation_)
		{
			if (rotation_ == rotation) return;
			rotation = rotation_;
			rotationDirty = true;
		}

		void setOpacity(float opacity_)
		{
			if (opacity_ == opacity) return;
			opacity = opacity_;
			opacityDirty = true;
		}

		void setScale(float x, float y)
		{
			if ((x == scaleX) && (y == scaleY)) return;

			scaleX = x;
			scaleY = y;
			scaleDirty = true;
		}

		void setZPosition(int position_)
		{
			if (position_ == zPosition) return;
			zPosition = position_;
			zDirty = true;
		}

		void setPosition(PointF position_)
		{
			// The values are copied into the layer's own point, so later changes to the caller's
			// object do not move the layer.
			if (position_.equals(position)) return;
			position.x = position_.x;
			position.y = position_.y;
			positionDirty = true;
		}

		void setTransform(com.artifex.solib.i_2 transform_)
		{
			if (transform_.equals(transform)) return;
			transform = transform_;
			transformDirty = true;
		}

		public void addTask(Task2 task)
		{
			// while waiting, defer the task to the last group.
			if (isWaiting())
			{
				DeferredGroup localQueue = deferredGroups.get(deferredGroups.size() - 1);
				localQueue.appendTask(task);
			}
			else
				tasks.add(task);

			// Each added task makes sure ticks are running; startTimer ignores the call when a
			// timer already exists.
			startTimer();
		}

		public void removeFinishedTasks()
		{
			ArrayList<Task2> finishedTasks = new ArrayList<Task2>();
			for (Task2 task : tasks)
			{
				if (task.finished)
					finishedTasks.add(task);
			}
			// Collected first and removed afterwards, because removing inside the for-each would
			// throw ConcurrentModificationException.
			tasks.removeAll(finishedTasks);
		}

		// returns true once the first group's time wait has passed.
		public boolean checkTimeWait()
		{		
			// Only the front group is checked; later groups start their waits only after it is
			// released.
			DeferredGroup group = deferredGroups.isEmpty() ? null : deferredGroups.get(0);

			if(group == null)
				return false;
			
		    // is it time to wake up?
		    if(group.timeWait != null)
		    {
		    	Date now = new Date();
			    // Returns 1 when now is later than the wake time, so the wait ends on the first
			    // check after that moment.
			    if(compareTimestamps(group.timeWait,now) == 1)
			    {
			        group.timeWait = null;
			        return true;
			    }
		    }
		    return false;
		}
		
		public void finishTasks()
		{
			if (debug)
				Log.i(tag, String.format("runCurrentTasksToEnd(), layer: %d", id));

			// first the current queue.
			for (Task2 task : tasks)
			{
				// Ended tasks run execute at final progress, so every unfinished animation lands
				// on its end value.
				if (!task.finished)
					task.end(this);

			}
			removeFinishedTasks();


			// now all the deferred groups.
			for (DeferredGroup group : deferredGroups)
			{
				// Deferred tasks are ended whatever their group waits for, and the groups are then
				// discarded, so this layer has no pending waits left.
				for (Task2 task : group.tasks)
				{
					task.end(this);
				}

			}
			deferredGroups.clear();
		}

		public void onLayerStart(Layer playing)
		{
			if (deferredGroups.isEmpty())
				return;
			// Only a front group waiting on that exact layer is released; waits for other layers
			// are left as they are.
			if (playing == deferredGroups.get(0).layerStartWait)
			{
				deferredGroups.get(0).layerStartWait = null ;
				unpause2();
			}
		}

		public void onLayerComplete(Layer finishedLay)
		{
			// stop blocking.
			if (deferredGroups.isEmpty())
				return;
			// Compared by reference, so only the layer object named in the wait can release it.
			if (finishedLay == deferredGroups.get(0).layerDoneWait) {
				deferredGroups.get(0).layerDoneWait = null ;
				unpause2();
			}
		}

		boolean sendEventOfLayer(int e) {
			if (consumeEvent(e))
			{
				if (debug)
					Log.i(tag, String.format("Layer.sendEvent()"));
				// The event group is empty, because consumption stopped at the event command.
				// Finishing all layers jumps current animations to their ends, and unpause2 then
				// finds no group left.
				SlideShowConductor.this.finishAllLayers();
				unpause2();
				// Posted rather than called, so the remaining commands are consumed on the main
				// thread after this call returns.
				scheduleConsumption();
				return true;
			}
			return false;
		}

		// consume the remaining commands on the main thread.
		private void scheduleConsumption()
		{
			if (debug)
				Log.i(tag, String.format("scheduleCommandConsumption()"));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					consumeAllCommands();
				}
			});
		}
		
		boolean isWaiting() {
			// Only the front group matters; later groups are queued waits that have not begun.
			return ((!deferredGroups.isEmpty()) && (deferredGroups.get(0).isWaiting()));
		}

		public boolean hasActiveTasks()
		{
		    // peek for unfinished tasks
			boolean hasActiveTasks = false;
			// The loop does not stop at the first unfinished task, but the result is the same.
			for (Task2 tasky : tasks)
			      if (!tasky.finished)
			    	  hasActiveTasks = true;

			return hasActiveTasks;
		}

		// release the first deferred group once nothing blocks it.
		private void unpause2()
		{
			// A group still holding a condition is not released.
			if(isWaiting()== true)
				return;
			if (debug)
				Log.i(tag, String.format("unpause(), layer: %d", id));
			
			if (deferredGroups.isEmpty())
				return;
			
			DeferredGroup group = deferredGroups.get(0);
			ArrayList<Task2> deferredTasks = group.tasks;
			if (deferredTasks.size() > 0)
			{
				// shift the start dates by the time spent waiting.
				Date now = new Date();
				// For example, a group fired at T and released at T + 3 moves each deferred task's
				// startDate 3 s later, so its offset counts from the release.
				float waitTimeElapsed = elapsedSeconds(group.firedAt, now);
				group.firedAt = null;
				if (debug)
					Log.i(tag, String.format("Copy deferred tasks over"));
				for (Task2 task : deferredTasks)
				{
					task.startDate = shiftDate(task.startDate, waitTimeElapsed);
				}

				// append the new tasks at the end.
				tasks.addAll(deferredTasks);
			}

			// The group is removed even when it held no tasks; only one group is released per
			// call.
			deferredGroups.remove(0);

			// Restarts ticks if the released tasks or other layers have work left.
			if (!SlideShowConductor.this.isIdle())
				startTimer();
		}

		private void blockUntilLayerStarts(Layer lay) {
			// the waitee releases this layer when it starts.
			lay.addUnblockOnStart(this);
			DeferredGroup group = new DeferredGroup();
			group.waitForLayerStart(lay);
			deferredGroups.add(group);
		}

		private void addUnblockOnStart(Layer layer) {
			UnblockLayerOnStartTask unblocker = new UnblockLayerOnStartTask(layer);
			Task2 task = unblocker;
			task.startOffset = 0.0f; // no delay
			task.duration = 0.001f;
			addTask(task);
		}

		private void addUnblockOnComplete(Layer layer) {
			UnblockLayerOnCompleteTask unblocker = new UnblockLayerOnCompleteTask(layer);
			Task2 task = unblocker;
			// Fires when this layer's latest queued work ends, measured within its newest deferred
			// group when it has one.
			task.startOffset = latestEndTime();
			task.duration = 0.001f;
			addTask(task);
		}

		// when is latest task end time?
		private float latestEndTime() {
			ArrayList<Task2> searchSubject;
			if (!deferredGroups.isEmpty())
				searchSubject = deferredGroups.get(deferredGroups.size() - 1).tasks;
			else 
				searchSubject = tasks;

			float offsetMax = 0;
			for (Task2 tasky : searchSubject)
			{
				// End of the last cycle: an offset of 0.5 s, duration 1 s and 2 repeats give 2.5
				// s. The largest end wins, and a list with no tasks gives 0.
				float duration = tasky.startOffset + (tasky.duration * (float)tasky.repeatCount);
				if (duration > offsetMax)
					offsetMax = duration;
			}
			return offsetMax;
		}

		private void blockUntilLayerDone(Layer lay) {
			// the waitee releases this layer when it is done.
			lay.addUnblockOnComplete(this);
			DeferredGroup group = new DeferredGroup();
			group.waitForLayerDone(lay);
			deferredGroups.add(group);
		}

		private void waitUntil(Date arriveAt) {
			// Each wait opens a new group behind any earlier ones, so consecutive waits on a layer
			// run one after another.
			DeferredGroup group = new DeferredGroup();
			group.waitUntil(arriveAt);
			deferredGroups.add(group);
		}

		void waitForEvent(int whichEvent)
		{
			DeferredGroup group = new DeferredGroup();
			group.waitForEvent(whichEvent);
			deferredGroups.add(group);
		}

        boolean isWaitingForEvent() {
        	// Only an event wait at the front counts, so isIdle treats event waits further back
        	// like any other pending group.
        	return ((!deferredGroups.isEmpty()) && (deferredGroups.get(0).eventWait != -1)); 
        }

        // this is a noop if you aren't waiting on this value.
        private boolean consumeEvent(int e) {
        	// A non-matching id, or no groups, leaves everything unchanged. A match only clears
        	// the condition; unpause2 then removes the group.
        	if ((!deferredGroups.isEmpty()) && (deferredGroups.get(0).eventWait == e))
        	{
        		deferredGroups.get(0).eventWait = -1; // -1 no event
        		return true;
        	}
        	return false;
        }
        
        void applyState() {

			if ((visibilityDirty
					|| opacityDirty
					|| positionDirty
					|| zDirty
					|| scaleDirty
					|| rotationDirty
					|| transformDirty) == false)
				return;
			
        	OverlayItem xview = this.view;
        	// With no overlay the dirty flags stay set, so the values are pushed once an overlay
        	// exists.
        	if (xview == null) return;

    		// The property updates are made between commit() and reset() on the overlay.
    		xview.commit();

    		if (visibilityDirty)
    		{
    			xview.setVisibility(visible);
    			visibilityDirty = false;
    		}

    		if (opacityDirty)
    		{
    			xview.setOpacity(opacity);
    			opacityDirty = false;
    		}

    		if (positionDirty)
    		{
    			xview.setPosition(position);
    			positionDirty = false;
    		}

    		if (zDirty)
    		{
    			xview.setZPosition(zPosition);
    			zDirty = false;
    		}
    		
    		if (scaleDirty)
    		{
    			// The scale pair is passed to the overlay's translate method.
    			xview.translate(scaleX, scaleY);
    			scaleDirty = false;
    		}
    		
    		if (rotationDirty)
    		{
    			xview.setRotation(rotation);
    			rotationDirty = false;
    		}
    		
    		if (transformDirty)
    		{
    			// The overlay gets the value returned by transform.a(), not the transform object
    			// itself.
    			xview.setTransform(transform.a());
    			transformDirty = false;
    		}
    		
    		xview.reset();
        	
        }

	}
}
