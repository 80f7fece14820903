/*
 * Copies an EffectList's shadow settings onto a FillFormat. createShadow builds a fresh format and
 * passes it to applyShadow, which fills the format one property block at a time. In most blocks a
 * value present in the source is written; when it is absent, a default is written only if
 * useDefaults is set, and otherwise the format keeps what it had. The inset block always writes a
 * default for a missing half once a size pair exists, and the shadow-values block never writes
 * defaults. Colors are stored as parsed, with no alpha added.
 */
package unnamed;

public final class ShadowConverter {

    /**
     * Effect list read by every block of applyShadow; it is given at construction and never
     * replaced.
     */
    private EffectList source;
    /**
     * When true, blocks whose source value is missing write fixed defaults; when false, they leave
     * the format's existing value.
     */
    private boolean useDefaults;

    ShadowConverter(EffectList source, boolean useDefaults) {
        this.source = source;
        this.useDefaults = useDefaults;
    }

    /**
     * Maps each shadow type to the integer fill type stored on the format. The only caller checks
     * for null first, because switching on a null enum would throw.
     */
    private static int toFillTypeValue(EffectList.ShadowType shadowType){
        int value = 0;
        switch (shadowType){
            case SINGLE:
                value = 0;
                break;
            case DOUBLE:
                value = 1;
                break;
            case DRAWINGRELATIVE:
                value = 4;
                break;
            case EMBOSS:
                value = 5;
                break;
            case PERSPECTIVE:
                value = 2;
                break;
            case SHAPERELATIVE:
                value = 3;
                break;
        }

        return value;
    }

    /**
     * Only FRACTION and PERCENTAGE units count as scaled; every other unit is treated as an
     * absolute length.
     */
    private static boolean isScaled(final TextStyle3.Length _obj){
        boolean result = false;
        TextStyle3.Length.LengthUnit unit = _obj.unit;
        switch (unit){
            case FRACTION:
            case PERCENTAGE:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns null when the length has no number. Otherwise FRACTION values are divided by 65536
     * (32768 gives 0.5), PERCENTAGE values by 100 (50 gives 0.5), and other units pass through
     * unchanged.
     */
    private static Float getScaledValue(final TextStyle3.Length _obj){
        Float result = null;
        TextStyle3.Length.LengthUnit unit = _obj.unit;
        float value;
        if(_obj.numericValue != null){
            value = _obj.numericValue;
        } else{
            return result;
        }
        switch (unit){
            case FRACTION:
                result = (Float) (value / 65536.0f);
                break;
            case PERCENTAGE:
                result = (Float) (value / 100.0f);
                break;
            default:
                result = (Float) value;
                break;
        }
        return result;
    }

    /**
     * Starts from a new format, so after this call only the properties written by applyShadow
     * differ from FillFormat's own initial values.
     */
    public final FillFormat createShadow() {
        FillFormat fillFormat = new FillFormat();
        applyShadow(fillFormat);
        return fillFormat;
    }

    public final void applyShadow(FillFormat fillFormat){
        {
            Float blurX = null;

            ///< region fillFormat.setFillType
            {
                // A missing type defaults to the value mapped for SINGLE.
                EffectList.ShadowType shadowType = this.source.getShadowType();
                if (shadowType != null) {
                    int value = toFillTypeValue(shadowType);
                    fillFormat.setFillType(value);
                } else if (useDefaults) {
                    fillFormat.setFillType(toFillTypeValue(EffectList.ShadowType.SINGLE));
                }
            }
            ///< endregion

            ///< region fillFormat.setFillColor
            {
                EffectList effectList1 = this.source;
                Integer color = null;

                // The source's name is parsed as the shadow fill color, with 0x808080 as the
                // default.
                String colorValue = this.source.getName();
                if (colorValue != null) {
                    color = ColorParser2.parseColor(colorValue);
                }

                if (color != null) {
                    fillFormat.setFillColor(color);
                } else if (useDefaults) {
                    fillFormat.setFillColor(0x808080);
                }
            }
            ///< endregion

            ///< region fillFormat.setLineColor
            {
                EffectList effectList1 = this.source;
                Integer color = null;

                // The source's text is parsed as the line color, with 0xCBCBCB as the default.
                String colorValue = this.source.getText();
                if (colorValue != null) {
                    color = ColorParser2.parseColor(colorValue);
                }

                if (color != null) {
                    fillFormat.setLineColor(color);
                } else if (useDefaults) {
                    fillFormat.setLineColor(0xCBCBCB);
                }
            }
            ///< endregion

            ///< region setOpacity
            {
                EffectList effectList1 = this.source;
                Float floatValue = null;

                // Retrieve effectList value
                {
                    // The distance percentage becomes the opacity; a missing value, or one that
                    // does not convert, falls to 1 when defaults are on.
                    PercentValue distance = this.source.getDistance();
                    if (distance == null) {
                        floatValue = null;
                    } else {
                        floatValue = OoxmlAttributeConverter.toFloatValue(distance);
                    }
                }

                if (floatValue != null) {
                    fillFormat.setOpacity(floatValue);
                } else if (useDefaults) {
                    fillFormat.setOpacity(1f);
                }
            }
            ///< endregion

            ///< region set insetX
            {
                EffectList effectList1 = this.source;
                EffectList.ColorRefPair sizeUnit = this.source.getSizeUnit();
                if (sizeUnit != null) {
                    // A scaled first length goes to the top inset as a plain factor. An absolute
                    // one is converted to points and multiplied by 20 into the left inset, so 3
                    // points give 60. A missing one sets the left inset to 40 even without
                    // useDefaults.
                    TextStyle3.Length firstColor = sizeUnit.firstColor;
                    if (firstColor != null && isScaled(firstColor)) {
                        fillFormat.setInsetTop(getScaledValue(firstColor));
                    } else if (firstColor != null) {
                        float points = OoxmlAttributeConverter.toPoints(firstColor);
                        fillFormat.setInsetLeft(points * 20.0f);
                    } else {
                        fillFormat.setInsetLeft(2f * 20f);
                    }

                    // The second length follows the same rule, writing the bottom inset when
                    // scaled and the right inset otherwise, with 40 when missing.
                    TextStyle3.Length secondColor = sizeUnit.secondColor;
                    if (secondColor != null && isScaled(secondColor)) {
                        fillFormat.setInsetBottom(getScaledValue(secondColor));
                    } else if (secondColor != null) {
                        float points = OoxmlAttributeConverter.toPoints(secondColor);
                        fillFormat.setInsetRight(points * 20.0f);
                    } else {
                        fillFormat.setInsetRight(2f * 20f);
                    }

                } else if (useDefaults) {
                    fillFormat.setInsetLeft(2f * 20f);
                    fillFormat.setInsetRight(2f * 20f);
                }
            }
            ///< endregion

            ///< region setOffset
            {
                EffectList effectList1 = this.source;
                EffectList.ColorRefPair colorPair = this.source.getColorPair();
                // Each missing coordinate counts as -2 points. Both values are multiplied by 20,
                // so a pair of 1 point and nothing gives the offset 20, -40.
                if (colorPair != null) {
                    float x = (colorPair.firstColor == null) ? -2.0f
                            : OoxmlAttributeConverter.toPoints(colorPair.firstColor);

                    float y = (colorPair.secondColor == null) ? -2.0f
                            : OoxmlAttributeConverter.toPoints(colorPair.secondColor);
                    fillFormat.setOffset(new FloatPoint2(x * 20f, y * 20f));
                } else if (useDefaults) {
                    fillFormat.setOffset(new FloatPoint2(-2f * 20f, -2f * 20f));
                }
            }
            ///< endregion


            ///< region fillFormat.setScaleX
            {
                EffectList effectList1 = this.source;
                EffectList.ShadowValues shadowValues = this.source.getShadowValues();
                // Each of the six percentages is written only when present and convertible, with
                // no defaults. offsetX and offsetY set scaleX and scaleY, blurX and blurY set
                // translateX and translateY, and scaleX and scaleY set skewX and skewY.
                if (shadowValues != null) {
                    PercentValue offsetX = shadowValues.offsetX;

                    Float floatValue = (offsetX == null) ? null
                            : OoxmlAttributeConverter.toFloatValue(offsetX);

                    if (floatValue != null) {
                        fillFormat.setScaleX(floatValue);
                    }


                    PercentValue blurX2 = shadowValues.blurX;

                    blurX = (blurX2 == null) ? null
                            : OoxmlAttributeConverter.toFloatValue(blurX2);

                    if (blurX != null) {
                        fillFormat.setTranslateX(blurX);
                    }

                    PercentValue blurY = shadowValues.blurY;

                    Float floatValue2 = (blurY == null) ? null
                            : OoxmlAttributeConverter.toFloatValue(blurY);

                    if (floatValue2 != null) {
                        fillFormat.setTranslateY(floatValue2);
                    }

                    PercentValue offsetY = shadowValues.offsetY;

                    Float floatValue3 = (offsetY == null) ? null
                            : OoxmlAttributeConverter.toFloatValue(offsetY);

                    if (floatValue3 != null) {
                        fillFormat.setScaleY(floatValue3);
                    }

                    PercentValue scaleX = shadowValues.scaleX;

                    Float floatValue4 = (scaleX == null) ? null
                            : OoxmlAttributeConverter.toFloatValue(scaleX);

                    if (floatValue4 != null) {
                        fillFormat.setSkewX(floatValue4);
                    }

                    PercentValue scaleY = shadowValues.scaleY;

                    Float floatValue5 = (scaleY == null) ? null
                            : OoxmlAttributeConverter.toFloatValue(scaleY);

                    if (floatValue5 != null) {
                        fillFormat.setSkewY(floatValue5);
                    }
                }
            }
            ///< endregion


            ///< region fillFormat.setOrigin
            {
                EffectList effectList1 = this.source;
                EffectList.GlowValues glowValues = this.source.getGlowValues();
                // The glow radius becomes the origin's x and its alpha the origin's y. Missing
                // values, and values that do not convert, become 0 through the two null checks.
                if (glowValues != null) {
                    PercentValue radius = glowValues.radius;
                    Float floatValue6;
                    if (radius == null) {
                        floatValue6 = 0.0f;
                    } else {
                        floatValue6 = OoxmlAttributeConverter.toFloatValue(radius);
                    }
                    PercentValue alpha = glowValues.alpha;
                    Float floatValue7;
                    if (alpha == null) {
                        floatValue7 = 0.0f;
                    } else {
                        floatValue7 = OoxmlAttributeConverter.toFloatValue(alpha);
                    }
                    Float f1 = floatValue6;
                    if(floatValue6 == null) {
                        f1 = 0.0f;
                    }
                    Float f2 = floatValue7;
                    if(floatValue7 == null){
                        f2 = 0.0f;
                    }

                    fillFormat.setOrigin(new FloatPoint2(f1, f2));
                } else if (useDefaults) {
                    fillFormat.setOrigin(new FloatPoint2(0.0f, 0.0f));
                }
            }
            ///< endregion

            ///< region fillFormat.setRotateWithShape
            {
                EffectList effectList1 = this.source;
                // Rotate-with-shape defaults to false.
                Boolean enable = this.source.getRotateWithShape();
                if (enable != null) {
                    fillFormat.setRotateWithShape(enable);
                } else if(useDefaults){
                    fillFormat.setRotateWithShape(false);
                }
            }
            ///< endregion

            ///< region fillFormat.setFilled
            {
                EffectList effectList1 = this.source;
                // The enabled flag becomes the format's filled flag, with false as the default.
                Boolean enable = this.source.getEnabled();
                if(enable != null){
                    fillFormat.setFilled(enable);
                } else if(useDefaults){
                    fillFormat.setFilled(false);
                }
            }
            ///< endregion
        }
    }

}
