/*
 * Hosts the map inside an IAMapWebView. A lazily created fragment delegate builds the map
 * delegate, its layout is added to the web view, and the AMap facade is created around it.
 * Lifecycle calls are forwarded to the fragment delegate, and touch events go to the map delegate.
 * Map-ready notifications are rewritten so that listeners receive this wrapper's AMap.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.amap.api.col.http.AMapDelegate;
import com.amap.api.col.http.DefaultMapDelegate;
import com.amap.api.col.http.MapFragmentDelegate;

/***
 * 地图实现类。 AMapWrapper是AMap地图展示的容器。
 */
public class AMapWrapper {

	private MapFragmentDelegate mapFragmentDelegate;
	private AMapDelegate localAMapDelegate;
	private AMap aMap;

	/**
	 * The context must be set before createMapDelegate. If a RemoteException occurs,
	 * localAMapDelegate and aMap may stay null, and later calls that use them either catch the
	 * failure or return false.
	 */
	public AMapWrapper(Context context,IAMapWebView webView){
		MapFragmentDelegate delegate = getMapFragmentDelegate();

		delegate.setContext(context);

		try{
			localAMapDelegate = delegate.createMapDelegate(webView);
			aMap = new AMap(localAMapDelegate);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			webView.addView(localAMapDelegate.getMapLayout(),params);

		}catch(RemoteException e){
			e.printStackTrace();
		}

	}

	/**
	 * Created on first use with argument 4, and then the same instance is reused by every
	 * lifecycle method.
	 */
	protected MapFragmentDelegate getMapFragmentDelegate() {
		if (mapFragmentDelegate == null) {
			mapFragmentDelegate = new DefaultMapDelegate(4);
		}

		return mapFragmentDelegate;
	}

	/**
	 * The AMap argument from the delegate is ignored and this wrapper's own aMap is passed
	 * instead, because AMapJSCallBack reports map readiness with null. Any failure, such as a
	 * missing map delegate, is swallowed.
	 */
	public void getMapAsyn(final AMap.OnMapReadyListener listener) {
		try {
			localAMapDelegate.setOnMapReadyListener(new AMap.OnMapReadyListener() {
				@Override
				public final void onMapReady(AMap aMap) {
					if(listener != null){
						listener.onMapReady(AMapWrapper.this.aMap);
					}
				}
			});
		} catch (Throwable e) {
		}
	}


	public final void onCreate(){
		MapFragmentDelegate delegate = getMapFragmentDelegate();
		try {
			delegate.onCreate();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only makes sure the fragment delegate exists; nothing is forwarded to it.
	 */
	public final void onResume(){
		try {
			getMapFragmentDelegate();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void onPause(){
		try {
			getMapFragmentDelegate();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * aMap is cleared after the delegate is destroyed, so a ready callback that arrives later
	 * passes null to its listener.
	 */
	public final void onDestroy(){
		try {
			getMapFragmentDelegate().onDestroy();
			aMap = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void onLowMemory() {
		try {
			getMapFragmentDelegate().onLowMemory();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void onSaveInstanceState(Bundle bundle){
		try {
			getMapFragmentDelegate().onSaveInstanceState(bundle);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when construction failed to create the map delegate.
	 */
	public boolean onTouchEvent(MotionEvent event){
		if(localAMapDelegate != null){
			return localAMapDelegate.dispatchTouchEvent(event);
		}
		return false;
	}
}
