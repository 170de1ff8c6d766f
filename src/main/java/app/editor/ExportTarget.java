/*
 * Empty marker type that DocumentActionHandler.exportDocument receives as its dialog target.
 */
package app.editor;

public interface ExportTarget
{
}
