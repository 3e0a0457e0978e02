// Plain stand-in for the AdMob ad service's ad request.
package unnamed;

public class AdLoadRequest {
}
