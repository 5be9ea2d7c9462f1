/*
 * Replays a recorded track on a background thread by feeding interpolated Samples to the current
 * Screen. play() stops any earlier run, stores the parallel point arrays and starts a thread that
 * executes run(). The static speedFactor shortens the sleep between samples. stop() sets a flag
 * and waits on this object's monitor until run() clears the thread and notifies.
 */
package unnamed;

public class TrackPlayer implements Runnable {
    
    private static final Logger log = Logger.getLogger(TrackPlayer.class, 5);
    
	private volatile boolean stopRequested = false;
	private Thread thread;
    
	private float[] xs; 
	private float[] ys;
	private long[] times;
	private short[] speeds;
	
	private int position = 0;
	private int subStep = 0;
	/**
	 * Each point yields four samples; at speedFactor 1 that is 4 × 250 ms, one second per point.
	 */
	private final int SUBSTEPS = 4;
	
	public static boolean playing = false;

	public static TrackPlayer instance;
	public static int speedFactor = 1;
	public TrackPlayer() {
		
	}
	
    public void play(float[] xs, float[] ys, long[] times, short[] speeds) {
    	// Waiting for any earlier thread first keeps two threads from stepping through the arrays
    	// at once.
    	this.stop();
    	stopRequested = false;
    	speedFactor = 1;
    	this.xs = xs;
    	this.ys = ys;
    	this.times = times;
    	this.speeds = speeds;
    	position = 0;
    	subStep = 0;
    	thread = new Thread(this, "TrackPlayer");
    	thread.start();
	}
    
    public void run() {
    	playing = true;
    	Screen screen = Screen.current();
    	Sample sample = null;
    	do {
	    	if (position < xs.length) {

		    	int cog = 0;
		    	
		    	if (position > 1) {
		    		// For the first two points the course stays 0; if bearing × 2 is 90, the
		    		// result is -90, which becomes 270.
		    		cog = -(MathUtil.bearing(xs[position-1], ys[position-1], xs[position], ys[position]) * 2) % 360;
		    		if (cog < 0) cog += 360;    		
		    	}
		    	
		    	short sog = speeds[position];
		    	// A recorded speed of 0 is replaced by the distance to the previous point,
		    	// converting degrees to radians and scaling by speedFactor.
		    	if (sog == 0 && position > 0)
		    		sog = (short)((short) MathUtil.distance(xs[position-1] * 0.017453292F, ys[position-1] * 0.017453292F,
		    				xs[position]  * 0.017453292F, ys[position]  * 0.017453292F  ) * speedFactor);
		    	
		    	// Interpolate between this point and the next one over the substeps.
		    	float xt = 0;
		    	float yt = 0;
		    	// The last point has no successor, so its samples carry no offset.
		    	if (position < xs.length-1) {
		    		float dx = xs[position+1] - xs[position];
		    		float dy = ys[position+1] - ys[position];
		    		xt = (dx * subStep) / SUBSTEPS;
		    		yt = (dy * subStep) / SUBSTEPS;
		    	}
		    		
		    	sample = new Sample(xs[position] + xt, ys[position] + yt, 0, sog, cog, 0, times[position]);
		    	
		    	subStep++;
		    	if (subStep == SUBSTEPS) {
		    		subStep = 0;
		    		position++;
		    	}
		    	screen.addSample(sample);
		    	try {
		    		// Integer division: factor 1 sleeps 250 ms, factor 50 sleeps 1000/50/4 = 5 ms.
		    		Thread.sleep(1000/speedFactor/SUBSTEPS);
		    	} catch (InterruptedException e) {
		    	}
	    	}
	    	else {
	    		stopRequested = true;
	    	}
    	} while (!stopRequested);
    	if (sample != null) {
    		sample.dx = sample.dy = 0;
    		screen.addSample(sample);
    	}
    	
    	screen.status(ResourceStrings.get(1177));
    	
    	// Clearing the thread lets stop()'s wait loop end.
    	this.thread = null;
    	xs = null; 
    	ys = null;
    	times = null;
    	speeds = null;
    	
    	synchronized (this) {
    		playing = false;
    		this.notifyAll();
    	}
    }

    public synchronized void stop() {
    	stopRequested = true;
    	this.notifyAll();
    	try {
    		while (thread != null && thread.isAlive()) {
    			this.wait(1000);
    		}
		} catch (InterruptedException e) {
		}
    }

    public static void speedUp() {
    	adjustSpeed(1);
	}
	
	public static void slowDown() {
    	adjustSpeed(-1);
	}
	
	public static void adjustSpeed(int update) {
		// Keeps speedFactor within 1 to 50.
		if (speedFactor + update <= 50 && speedFactor + update >= 1)
			speedFactor += update;
		// xs is null before and after playback.
		float[] xs = getInstance().xs;
		Screen.current().show(ResourceStrings.get(1176)
				+ getInstance().position + "/" + (xs == null ? 0 : xs.length) + ResourceStrings.get(1179),
				ResourceStrings.get(1178) + speedFactor + ResourceStrings.get(1180), 1000);
    }
    
	public synchronized static TrackPlayer getInstance() {
		if (instance == null) {
			try {
				instance = new TrackPlayer();
			} catch (Exception e) {
				log.log(ResourceStrings.get(1175), e);
			}
		}
		return instance;
	}
}
