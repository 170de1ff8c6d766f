/*
 * Two plain constants with no fields or methods: OCR has ordinal 0 and SCANNER has ordinal 1.
 */
package scan;

/**
 * How a scan is captured: text recognition (OCR) or the document scanner.
 */
public enum CaptureType {
    OCR,
    SCANNER
}
