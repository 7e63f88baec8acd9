/*
 * Stand-in for co.mobiwise RadioPlayerService (published on JitPack only, not served here). The
 * app only declares a field of this type, so it is an empty class.
 */
package co.mobiwise.library;

public class RadioManager {
}
