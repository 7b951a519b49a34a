/*
 * Bounded FIFO of objects passed between threads: put appends and wakes waiters, while get blocks
 * while the list is empty and then removes the head. Once the list holds WebMaxQueueSize entries,
 * further puts are dropped and only counted.
 */
package com.huawei.mm7.vasp.util;

import java.util.LinkedList;

public class Queue
{
	LinkedList list = new LinkedList();
  private int desertedMsgCount = 0;
  private String name = "";

  public static final int WebMaxQueueSize = 10000;

  public Queue(String name)
  {
    this.name = name;
  }

        public synchronized void put(Object msg) {
                // The size check comes before the null check, so a null put on a full queue still
                // counts as deserted.
                if (WebMaxQueueSize <= getQueueSize()) {
                        desertedMsgCount++;
                        return;
                }
                if (msg == null) return;
                list.add(msg);
                notifyAll();
        }
	
	public synchronized Object get() {
		while (isEmpty()) {
			try {
				// An interrupt is printed and the wait resumes, so get returns only after an
				// element arrives.
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			return list.removeFirst();
		} catch (Exception ex) { 
                        ex.printStackTrace();
                        return null;
                }
	}

	
	public synchronized boolean isEmpty() {
		return list.isEmpty();
	}

  public synchronized void clear()
  {
    list.clear();
  }

  public int getQueueSize()
  {
    return list.size();
  }

  public int getDesertedMsg()
  {
    return desertedMsgCount;
  }

}
