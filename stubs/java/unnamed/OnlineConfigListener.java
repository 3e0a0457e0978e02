// Plain stand-in for the online-config service's listener.
package unnamed;

public interface OnlineConfigListener {
	void onDataReceived();
}
