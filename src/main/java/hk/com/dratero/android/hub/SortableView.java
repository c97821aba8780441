/*
 * Wraps a view with an order key so that sorting a list of them puts the highest order first. Each
 * wrapper also keeps a list of children, which clearChildren empties and then drops.
 */
package hk.com.dratero.android.hub;

import android.view.View;

import java.util.ArrayList;

public class SortableView implements Comparable
{
	protected long order = 0;						// sort key, larger values sort first
	protected View view = null;
	protected ArrayList children = new ArrayList();

	
	@Override
	public int compareTo(Object obj)
	{
		return compareOrder((SortableView)obj);
	}
	
	/*
	 * Clears the children list and drops it.
	 */
	public void clearChildren()
	{
		if(children != null)
		{
			children.clear();
			children = null;
		}
	}
	
    public int compareOrder(SortableView other) 
    {
        int v;
        // With order 5 against 3 the result is -1, so 5 sorts first. A null other gives 1, placing
        // this object after it.
        if (other != null) {
        	if(order > other.order)
        		v = -1;
        	else if(order < other.order)
        		v = 1;
        	else
        		v = 0;
        }
        else
        	v = 1;
        
        return v;
    }
}
