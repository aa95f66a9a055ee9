/*
 * Fixed-capacity stack of weakly held objects: put pushes onto the next slot and get pops the
 * newest, with curPointer marking the top (-1 when empty). Because entries are weak, a stored
 * object may be collected before it is taken back.
 */
package com.brabevex.util.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 创建一个简单的弱引用池,无需继承，直接通过new实现即可
 * 池的大小使用 new SimpleWeakObjectPool(20)进行指定,默认是5
 *
 */
public final class SimpleWeakObjectPool<T>{

	/**对象池集合**/
	private WeakReference<T>[] objsPool;
	/**当前可用对象的下标位置**/
	private int curPointer=-1;

    @SuppressWarnings({ "unchecked" })
    public SimpleWeakObjectPool(int aCount){
        objsPool=(WeakReference<T>[]) Array.newInstance(WeakReference.class, aCount);
    }

	public SimpleWeakObjectPool() {
		this(5);
	}

	/**
	 * @return 获取池里的对象,若池子是空的,返回null
	 */
	public synchronized T get(){
		// Returns null both when empty and when the top referent was already collected; the slot
		// is popped either way.
		if (curPointer != -1 && curPointer <= objsPool.length) {
			//取出池里最上级的对象,即最新放进去的
			T t=objsPool[curPointer].get();
			objsPool[curPointer]=null;
			curPointer--;
			return t;
		}
		return null;
	}

	/**
	 * 向池中存入对象
	 */
	public synchronized boolean put(T t){
		// With the default capacity of 5, put succeeds while curPointer is -1 through 3 and fails
		// at 4.
		if (curPointer != -1 && curPointer >= objsPool.length - 1) {
			//池子满了,不再存入
			return false;
		}
		curPointer++;
		objsPool[curPointer]=new WeakReference<T>(t);
		return true;
	}

	/**
	 * 清空池
	 */
	public synchronized void clearPool(){
		for (int i = 0; i < objsPool.length; i++) {
			if (objsPool[i] != null) {
				objsPool[i].clear();
			}
			objsPool[i]=null;
		}
		curPointer=-1;
	}

	/**
	 * 池的大小
	 */
	public int size(){
		// Reports capacity, not how many entries are stored.
		if (objsPool == null) {
			return 0;
		}else {
			return objsPool.length;
		}
	}
}
