/*
 * Two letters that mark an image as the front or back side.
 */
package mp.enums;

public enum RearType {
	/*正面,反面*/
	F,R;
}
