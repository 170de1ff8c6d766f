/*
 * Collects the options of one watermark step in fields that all start as null, and Gson writes
 * each one under its snake_case key. Each setter stores exactly one field and returns the same
 * builder. Calls can therefore come in any order, a repeated call overwrites the earlier value,
 * and a builder reused for a second step carries the first step's values along. No range or
 * consistency check happens here: an opacity of 150 or a rotation of 720 goes out exactly as set.
 */
package steps;

import com.google.gson.annotations.SerializedName;

import app.pdf.watermark.FontName;
import app.pdf.watermark.HorizontalPosition;
import app.pdf.watermark.TaskOperation;
import app.pdf.watermark.TextAlignment;
import app.pdf.watermark.VerticalPosition;
import app.pdf.watermark.WatermarkLayer;

/**
 * A step that stamps a text or an image onto the pages of its input step; options left null are
 * not sent.
 */
public final class WatermarkStepBuilder {

    /**
     * Fixed at WATERMARK for every instance; no setter changes it.
     */
    @SerializedName("operation")
    private final TaskOperation operation = TaskOperation.WATERMARK;

    /**
     * Filled by setImportStepId with the name of the step whose file gets watermarked.
     */
    @SerializedName("input")
    private String input;

    @SerializedName("filename")
    private String fileName;

    /**
     * A free-form string sent as given; no page parsing happens here.
     */
    @SerializedName("pages")
    private String pages;

    @SerializedName("layer")
    private WatermarkLayer layer;

    @SerializedName("text")
    private String text;

    /**
     * Boxed integers, so an option left unset is null and stays out of the JSON instead of going
     * out as 0.
     */
    @SerializedName("font_size")
    private Integer fontSize;

    @SerializedName("font_width_percent")
    private Integer fontWidthPercent;

    /**
     * A string sent as is; its colour format is not checked here.
     */
    @SerializedName("font_color")
    private String fontColor;

    /**
     * Gson writes enum fields from their constants, so their JSON names come from the enum
     * classes.
     */
    @SerializedName("font_name")
    private FontName fontName;

    @SerializedName("font_align")
    private TextAlignment fontAlign;

    /**
     * Holds a step name, not image data.
     */
    @SerializedName("image")
    private String image;

    /**
     * Width, height and width percent are stored side by side, and nothing here chooses among
     * them: each one that is set is sent.
     */
    @SerializedName("image_width")
    private Integer imageWidth;

    @SerializedName("image_height")
    private Integer imageHeight;

    @SerializedName("image_width_percent")
    private Integer imageWidthPercent;

    @SerializedName("position_vertical")
    private VerticalPosition positionVertical;

    @SerializedName("position_horizontal")
    private HorizontalPosition positionHorizontal;

    @SerializedName("margin_vertical")
    private Integer marginVertical;

    @SerializedName("margin_horizontal")
    private Integer marginHorizontal;

    @SerializedName("opacity")
    private Integer opacity;

    @SerializedName("rotation")
    private Integer rotation;

    /**
     * The only setter that writes the "input" key.
     */
    public final WatermarkStepBuilder setImportStepId(String input) {
        this.input = input;
        return this;
    }

    public final WatermarkStepBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public final WatermarkStepBuilder setPages(String pages) {
        this.pages = pages;
        return this;
    }

    public final WatermarkStepBuilder setLayer(WatermarkLayer layer) {
        this.layer = layer;
        return this;
    }

    public final WatermarkStepBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public final WatermarkStepBuilder setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public final WatermarkStepBuilder setFontWidthPercent(Integer fontWidthPercent) {
        this.fontWidthPercent = fontWidthPercent;
        return this;
    }

    public final WatermarkStepBuilder setFontColor(String fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public final WatermarkStepBuilder setFontName(FontName fontName) {
        this.fontName = fontName;
        return this;
    }

    public final WatermarkStepBuilder setFontAlign(TextAlignment fontAlign) {
        this.fontAlign = fontAlign;
        return this;
    }

    /** The name of the step that imports the image, or null for a text watermark. */
    public final WatermarkStepBuilder setImageStepId(String image) {
        this.image = image;
        return this;
    }

    public final WatermarkStepBuilder setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
        return this;
    }

    public final WatermarkStepBuilder setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
        return this;
    }

    public final WatermarkStepBuilder setImageWidthPercent(Integer imageWidthPercent) {
        this.imageWidthPercent = imageWidthPercent;
        return this;
    }

    public final WatermarkStepBuilder setPositionVertical(VerticalPosition positionVertical) {
        this.positionVertical = positionVertical;
        return this;
    }

    public final WatermarkStepBuilder setPositionHorizontal(HorizontalPosition positionHorizontal) {
        this.positionHorizontal = positionHorizontal;
        return this;
    }

    public final WatermarkStepBuilder setMarginVertical(Integer marginVertical) {
        this.marginVertical = marginVertical;
        return this;
    }

    public final WatermarkStepBuilder setMarginHorizontal(Integer marginHorizontal) {
        this.marginHorizontal = marginHorizontal;
        return this;
    }

    public final WatermarkStepBuilder setOpacity(Integer opacity) {
        this.opacity = opacity;
        return this;
    }

    public final WatermarkStepBuilder setRotation(Integer rotation) {
        this.rotation = rotation;
        return this;
    }
}
