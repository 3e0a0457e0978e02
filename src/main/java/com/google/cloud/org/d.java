/*
 * Declares the native entry points and the static callbacks the native side calls back into; each
 * callback forwards its arguments unchanged to a GameBridge method and returns that method's
 * result. The native library loads in the static initializer, so the first use of this class, such
 * as d.S in GameActivity.onCreate, triggers it.
 */
package com.google.cloud.org;

// Bridge to the native game library; the native side binds to this class and these method names.
public class d {
	public static native int H(int event, int x, int y);

	public static native int S(int sdkVersion, int width, int height, Object bitmap, Object callback);

	public static native void N();

	static {
        // If loading fails, the class initializer throws UnsatisfiedLinkError and no member of d
        // can be used.
        System.loadLibrary("HappyGames");
	}
	static public void m(){
		GameBridge.pauseSound();
	}
	static public int s(short[] samples, int length){
		return GameBridge.writeAudio(samples, length);
	}
	static public int w(String key, String value){
		return GameBridge.handleSetting(key, value);
	}
	static public int g(int sampleRate, int channels, int bitsPerSample, int bufferSize){
		return GameBridge.startAudioTrack(sampleRate, channels, bitsPerSample, bufferSize);
	}	
	static public void b(int left, int top, int right, int bottom){
		GameBridge.drawFrame(left, top, right, bottom);
	}	
	static public int p(String sensor, String state, String value){
		return GameBridge.handleSensor(sensor, state, value);
	}	 	
	static public void a(){
		GameBridge.resumeSound();
	}	
	static public int i(String command){
		return GameBridge.handleAction(command);
	}	
	static public void y(){
		GameBridge.stopAudioTrack();
	}	
	static public String r(String name, String key){
		return GameBridge.readPreference(name, key);
	}	 	 	 	 	
    
}
