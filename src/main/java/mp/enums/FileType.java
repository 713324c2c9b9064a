/*
 * Five single-letter codes that classify a file's kind.
 */
package mp.enums;

public enum FileType {
	/*正常,模板,summary,虚拟,other*/
	I,M,T,V,O;
}
