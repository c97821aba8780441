/*
 * Keeps a bounded pool of same-sized bitmaps in one doubly linked list. freeHead is the least
 * recently used end and inUseHead the most recently used end; prev links point toward freeHead and
 * next links toward inUseHead. obtain creates nodes while count is below maxCount, then reuses the
 * node nearest freeHead that the caller's listener does not hold, and appends the result at
 * inUseHead. moveInUseToPending detaches every node into weak references; reclaimPending later
 * puts those back or recycles them, and clear recycles them. All state is static.
 */
package hk.com.dratero.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class BitmapPool
{
  private static PooledBitmap inUseHead = null;
  private static PooledBitmap freeHead = null;
  private static int count = 0;
  private static int maxCount = 108;
  private static ArrayList pendingRefs = new ArrayList();

  /**
   * Unlinks node and appends it after inUseHead; a node already at inUseHead is left alone, so
   * every other node handled here has a non-null next.
   */
  public static void moveToInUseHead(PooledBitmap node)
  {
    if (node != inUseHead) {
      if (node == freeHead) {
        node.next.prev = null;
        freeHead = node.next;
      } else {
        node.next.prev = node.prev;
        node.prev.next = node.next;
      }
      node.prev = inUseHead;
      node.next = null;
      inUseHead.next = node;
      inUseHead = node;
    }
  }

  // Creates a new bitmap while below the limit, otherwise reuses one not held by the given listener
  public static PooledBitmap obtain(PoolListener listener)
  {
    PooledBitmap result = null;
    PooledBitmap candidate;
    if (count < maxCount) {
      candidate = null;
      try {
        candidate = new PooledBitmap();
      } catch (OutOfMemoryError e) {
      }
      if (candidate != null) {
        if (candidate.bitmap == null)
          candidate = result;
        else if (count == 0)
          freeHead = candidate;
        count = (1 + count);
      }
    }
    else
    {
      candidate = null;
    }
    if (candidate == null) {
      if (freeHead == null)
        return result;
      PooledBitmap reusable = freeHead;
      // Skips nodes this listener already holds, so a caller does not get one of its own bitmaps
      // back.
      while (((reusable != null) && (reusable.listener == listener))) {
        reusable = reusable.next;
      }
      // A middle node is spliced out, and a tail node moves inUseHead back one. Otherwise,
      // including when this listener holds every node, freeHead itself is taken.
      if ((reusable != freeHead) && (reusable != null) && (reusable.next != null) && (reusable.prev != null)) {
        reusable.next.prev = reusable.prev;
        reusable.prev.next = reusable.next;
      } else if ((reusable != freeHead) && (reusable != null) && (reusable.prev != null)) {
        inUseHead = reusable.prev;
        inUseHead.next = null;
      } else {
        reusable = freeHead;
        freeHead = reusable.next;
        if (freeHead != null)
          freeHead.prev = null;
        else
          inUseHead = null;
      }
      candidate = reusable;
    }
    // Appends the node at the inUseHead end; in an empty list it also becomes freeHead.
    if (inUseHead != null) {
      inUseHead.next = candidate;
    } else {
      freeHead = candidate;
    }
    candidate.prev = inUseHead;
    candidate.next = null;
    inUseHead = candidate;
    candidate.setListener(listener);
    result = candidate;
    return result;
  }

  public static void clear()
  {
    if (pendingRefs != null) {
      Iterator iterator = pendingRefs.iterator();
      while (iterator.hasNext()) {
        WeakReference ref = (WeakReference)iterator.next();
        if (ref == null) continue;
        PooledBitmap node = (PooledBitmap)ref.get();
        if ((node == null) || (node.bitmap == null) || (node.bitmap.isRecycled())) continue;
        node.recycle();
      }

      pendingRefs.clear();
    }
    PooledBitmap current = freeHead;
    while (current != null) {
      PooledBitmap following = current.next;
      current.recycle();
      current = following;
    }

    count = 0;
    freeHead = null;
    inUseHead = null;
  }

  /**
   * Inserts node at the least recently used end with no listener and counts it; in an empty list
   * it becomes both ends.
   */
  protected static void addToFreeHead(PooledBitmap node)
  {
    node.next = freeHead;
    node.setListener(null);
    if (freeHead == null) {
      inUseHead = node;
      node.prev = null;
    }
    else {
      freeHead.prev = node;
    }
    freeHead = node;
    count = (1 + count);
  }

  public static void reclaimPending()
  {
    Iterator iterator = pendingRefs.iterator();
    while (iterator.hasNext())
    {
      PooledBitmap node = (PooledBitmap)((WeakReference)iterator.next()).get();
      if (node != null) {
        if (count < maxCount)
          addToFreeHead(node);
        else {
          node.recycle();
        }
      }
    }
    pendingRefs.clear();
  }

  /**
   * Walks from inUseHead back through prev, releasing listeners and queuing weak references, then
   * empties the list and zeroes count so obtain builds fresh nodes.
   */
  public static void moveInUseToPending()
  {
    ArrayList pending = pendingRefs;
    PooledBitmap node = inUseHead;
    while (node != null) {
      PooledBitmap previous = node.prev;
      node.setListener(null);
      pending.add(new WeakReference(node));
      node = previous;
    }

    inUseHead = null;
    freeHead = null;
    count = 0;
  }

  /**
   * A change in width, height or config recycles the whole pool so later bitmaps take the new
   * shape; identical settings keep the pool.
   */
  public static void setConfig(int width, int height, Bitmap.Config config)
  {
    if ((PooledBitmap.bitmapWidth != width) || (PooledBitmap.bitmapHeight != height) || (PooledBitmap.bitmapConfig.ordinal() != config.ordinal()))
    {
      PooledBitmap.bitmapWidth = width;
      PooledBitmap.bitmapHeight = height;
      PooledBitmap.bitmapConfig = config;
      clear();
    }
  }
}
