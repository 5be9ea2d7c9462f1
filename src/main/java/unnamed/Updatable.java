/*
 * Declares a single no-argument update method for implementing types.
 */
package unnamed;

public interface Updatable 
{
	public void update();
}
