/*
 * Java handle whose single method asks native code whether tutorial mode is active.
 */
package com.dordario.flicktenniscollegewars;

public class FTCW {
	
    public FTCW() {

    }
    
    public native boolean isTutorial();        
}
