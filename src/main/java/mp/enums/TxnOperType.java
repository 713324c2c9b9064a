package mp.enums;

/**
 * The constant names are the operation flags described below.
 */
public enum TxnOperType {
	/*新增删除修改标志   先是基于非压缩单位*/
	ADD,DEL,UPD,
	/*批量新增时 无*/
	NO,
	/*返回预签,预签操作*/
	PRE,ADD_PRE,
	/*更新增加替换 删除 修改*/
	U_ADD,U_REPLACE,U_DEL,U_MODIFY;
}
