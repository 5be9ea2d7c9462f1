/*
 * Wraps one public mutable float and prints it after a resource string.
 */
package unnamed;

public class FloatValue
{
	public float value;
	
	public String toString() 
	{
		return ResourceStrings.get(27) + "="+ value + ")";
	}
}
