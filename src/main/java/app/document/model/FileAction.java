/*
 * Three file actions; getAllActions returns them in declaration order.
 */
package app.document.model;

public enum FileAction {
    CREATE_SHORTCUT, PRINT_FILE,  RUN_ACTION;

    public static FileAction[] getAllActions() {
        return new FileAction[]{CREATE_SHORTCUT,PRINT_FILE,RUN_ACTION};
    }
}
