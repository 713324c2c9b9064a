package mp.enums;

/**
 * The constant names are the short flag codes described below.
 */
public enum FileOperType {
	/*新增删除标志 -- NO:无:、AD 增加、DL 删除 UM：未做修改*/
	NO,AD,DL,UM;
}
