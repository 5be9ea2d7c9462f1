package unnamed;

/**
 * <p>A single point of a track, with a packed value, a marker bit and flag bits.</p>
 */
public class TrackPoint {
	// Lower 31 bits hold the value, the top bit is the marker.
	private int packed;
	public short halfSize;
	
	public TrackPoint() {
		
	}
	
	public TrackPoint(TrackData parentTrack, int longitude, byte kind, byte level, int offset) {
		index = parentTrack.index;
		this.offset = offset;
		setPacked(longitude);
		// Points of a closed track start out marked.
		if (parentTrack.isClosed()) mark();
		this.kind = kind;
		this.level = level;
	}
	
	public int index = -1;
	public int offset = -1;
	public byte kind = 0;
	public byte level = 0;
	public byte flags = 0;	
	
	/**
	 * Clears the old value but keeps the marker bit; a negative longitude also sets the marker
	 * bit.
	 */
	public void setPacked(int longitude) {
		packed = packed & 0x80000000;
		packed = packed | longitude;
	}
	
	public int getPacked() {
		return packed & 0x7FFFFFFF;
	}
	
	public boolean isMarked() {
		return (packed & 0x80000000) != 0;
	}
	
	public void mark() {
		packed = packed | 0x80000000;
	}
	
	/**
	 * Stores half the width, capped at Short.MAX_VALUE; a width of 70000 gives 32767.
	 */
	public void setHalfSize(int width) {
		int value = width / 2;
		if (value > Short.MAX_VALUE) value = Short.MAX_VALUE;
		halfSize = (short) value;
	}
	
	public boolean hasFlag80() {
		return (flags & 0x80) > 0;
	}
	
	public boolean hasFlag40() {
		return (flags & 0x40) > 0;
	}
	
	public boolean hasFlag20() {
		return (flags & 0x20) > 0;
	}
	
	public boolean hasFlag10() {
		return (flags & 0x10) > 0;
	}
	
	public String toString() {
		return ResourceStrings.get(54) + " " + index;
	}
}
