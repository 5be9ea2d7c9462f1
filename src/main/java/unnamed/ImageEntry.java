/*
 * Pairs a loaded Image with its name, a key derived from that name, a kind byte and the owning
 * ResourcePack. Every field is set in the constructor and only read afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Image;

class ImageEntry implements ImageResource
{
	private Image image;
	private String name;
	private String key;
	private byte kind;
	private final ResourcePack owner;
	
	public ImageEntry(ResourcePack pack, Image image, String name, byte kind) 
	{
		owner = pack;
		this.image = image;
		this.name = name;
		this.kind = kind;
		
		// The key is computed once here, so getKey never recomputes it.
		this.key = Keys.keyOf(name);
	}
	
	public Image getImage()
	{
		return image;
	}
	
	public String getName() 
	{
		return name;
	}
	
	public String getKey()
	{
		return key;
	}

	public byte getKind() 
	{
		return kind;
	}
	
	public String toString()
	{
		return name + " ["  + key + "] (" + kind + ")";
	}
}
