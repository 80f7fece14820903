/*
 * Copies the optional settings of a ShapeStyle6 onto a SceneFormat, one option per block of
 * applyTo, and returns the same scene it was given. Each block reads one getter, converts the
 * value and calls one scene setter. When an option is null, the block writes its fixed default
 * only if applyDefaults was set at construction. When a composite option is present, each missing
 * member falls back to that member's own default and the setter is always called. The inset
 * lengths block differs: it writes nothing at all when the option is null. The three static
 * helpers convert lengths, render modes and projection types for those blocks.
 */
package unnamed;

/**
 * Проставляет в {@link SceneFormat} настройки из {@link ShapeStyle6}
 */
public final class ChartOptionsApplier
{
    /**
     * Read by every block of applyTo through a getter with no null check, so it must be non-null
     * whenever applyTo runs; the same object is consulted afresh on each call.
     */
    private ShapeStyle6 options;

    /**
     * When false, an option that is null leaves the matching scene property untouched; when true,
     * that property receives the block's default. It has no effect on members missing inside a
     * present option, which fall back to their defaults either way.
     */
    private boolean applyDefaults;

    /**
     * Package-private, so appliers are built only from this package; both values stay fixed for
     * every later applyTo call on this instance.
     */
    ChartOptionsApplier( ShapeStyle6 options, boolean applyDefaults )
    {
        this.options = options;
        this.applyDefaults = applyDefaults;
    }

    /**
     * Converts a VML length to points by switching on its unit and handing the number to the
     * matching UnitConverter5 routine, or scaling it directly for inches. Points pass through
     * unchanged, so 12 PT returns 12, and 2 IN returns 2 × 72 = 144. The caller in applyTo
     * multiplies the result by 20 before storing it.
     */
    private static float convertToPoints( ShapeStyle6.VmlLength vmlLength ) {
        ShapeStyle6.VmlLength.VmlUnit unit = vmlLength.unit;
        Float value = vmlLength.numericValue;

        // Unboxing throws NullPointerException when numericValue is null, so a length with no
        // number cannot reach the conversion.
        float dLength = vmlLength.numericValue;

        // Switching on a null enum throws NullPointerException, so the unit must be set as well.
        switch (vmlLength.unit) {
            case EMU:
                dLength = UnitConverter5.emuToPoints(dLength);
                break;
            case MM:
                dLength = UnitConverter5.tenthsMmToPoints(dLength);
                break;
            case CM:
                dLength = UnitConverter5.cmToPoints(dLength);
                break;
            case PT:
                //already points
                break;
            case IN:
                // 72 points per inch: 1.5 in becomes 108 points.
                dLength *= 72f;
                break;
            case PI:
            // PI and PC share one conversion routine.
            case PC:
                dLength = UnitConverter5.unitsToPoints(dLength);
                break;
            // Any unit without a case leaves dLength as the raw number, so it is returned
            // unconverted.
            default:
            {
                String message = "A unit has not been processed: " + vmlLength.unit;
                break;
            }
        }

        return dLength;
    }

    /**
     * Maps a render mode to the integer the scene stores: WIREFRAME gives 1, BOUNDINGCUBE gives 2,
     * and every other constant, SOLID included, keeps the initial 0. The argument must be
     * non-null, since a switch on a null enum throws; applyTo checks for null before each call.
     */
    private static int toRenderModeValue( ShapeStyle6.RenderMode renderMode )
    {
        int mode = 0;
        switch ( renderMode )
        {
            case WIREFRAME:
                mode = 1;
                break;
            case BOUNDINGCUBE:
                mode = 2;
                break;
        }
        return mode;
    }

    /**
     * With the constant on the left, a null projection type yields false instead of throwing.
     */
    private static boolean isParallel( ShapeStyle6.ProjectionType projectionType )
    {
        return ShapeStyle6.ProjectionType.PARALLEL == projectionType;
    }

    /**
     * Runs the blocks in a fixed order and returns the argument itself, so a caller can chain on
     * the result. No block reads another block's locals, so a block can be removed or reordered
     * without changing the values the others compute. Within a block the pattern is: read the
     * option, start each local at its default, overwrite it from every non-null member, then call
     * the setter.
     */
    public final SceneFormat applyTo( SceneFormat scene )
    {
        {
            ShapeStyle6 options = this.options;
            ShapeStyle6.AngleRange angleRange = this.options.getAngleRange();

            // The offset pair defaults to (0, 0); with no angle range and applyDefaults set, (0,
            // 0) is what the scene receives.
            final Float WFORMAT_NEAR_PLANE__DEFAULT = 0F;
            final Float WFORMAT_FAR_PLANE__DEFAULT = 0F;

            float wFormatNearPlaneValue = WFORMAT_NEAR_PLANE__DEFAULT.floatValue();
            float wFormatFarPlaneValue = WFORMAT_FAR_PLANE__DEFAULT.floatValue();

            if ( null == angleRange )
            {
                if ( this.applyDefaults )
                {
                    scene.setOffset(
                            new FloatPoint2(
                                    wFormatNearPlaneValue,
                                    wFormatFarPlaneValue
                            )
                    );
                }
            }
            else
            {
                {
                    // The start angle feeds the first offset component. A missing angle, or one
                    // that angleToFixedPoint turns into null, leaves it at 0; otherwise the
                    // fixed-point value's float is used.
                    TextStyle3.Angle angle = angleRange.startAngle;
                    if ( null == angle )
                    {
                        wFormatNearPlaneValue = WFORMAT_NEAR_PLANE__DEFAULT;
                    }
                    else
                    {
                        FixedPoint fAngle = OoxmlAttributeConverter.angleToFixedPoint( angle );
                        if ( null == fAngle )
                        {
                            wFormatNearPlaneValue = WFORMAT_NEAR_PLANE__DEFAULT.floatValue();
                        }
                        else
                        {
                            wFormatNearPlaneValue = fAngle.floatValue();
                        }
                    }
                }

                {
                    // The end angle feeds the second component under the same rules as the start
                    // angle.
                    TextStyle3.Angle angle = angleRange.endAngle;
                    if ( null == angle )
                    {
                        wFormatFarPlaneValue = WFORMAT_FAR_PLANE__DEFAULT;
                    }
                    else
                    {
                        FixedPoint fAngle = OoxmlAttributeConverter.angleToFixedPoint( angle );
                        if ( null == fAngle )
                        {
                            wFormatFarPlaneValue = WFORMAT_FAR_PLANE__DEFAULT.floatValue();
                        }
                        else
                        {
                            wFormatFarPlaneValue = fAngle.floatValue();
                        }
                    }
                }

                // Called whenever the range exists, even if both angles were missing, so an empty
                // range still writes (0, 0) regardless of applyDefaults.
                scene.setOffset(
                        new FloatPoint2(
                                wFormatNearPlaneValue,
                                wFormatFarPlaneValue
                        )
                );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The grid spacing triple becomes the light position member by member: first to x,
            // second to y, third to z.
            ShapeStyle6.IntTriple gridSpacing = this.options.getGridSpacing();

            // Defaults are (100, 0, 0). Members fall back one by one, so a triple of (null, 5,
            // null) writes (100, 5, 0).
            final Integer WFORMAT_LIGHT_POS_BY_X__DEFAULT = 100;
            final Integer WFORMAT_LIGHT_POS_BY_Y__DEFAULT = 0;
            final Integer WFORMAT_LIGHT_POS_BY_Z__DEFAULT = 0;

            int wFormatLightPositionByXValue = WFORMAT_LIGHT_POS_BY_X__DEFAULT.intValue();
            int wFormatLightPositionByYValue = WFORMAT_LIGHT_POS_BY_Y__DEFAULT.intValue();
            int wFormatLightPositionByZValue = WFORMAT_LIGHT_POS_BY_Z__DEFAULT.intValue();

            if ( null == gridSpacing )
            {
                if ( this.applyDefaults )
                {
                    scene.setLightPosition(
                            new Vector3(
                                    wFormatLightPositionByXValue,
                                    wFormatLightPositionByYValue,
                                    wFormatLightPositionByZValue
                            )
                    );
                }
            }
            else
            {
                {
                    Integer angle = gridSpacing.firstValue;
                    if ( null == angle )
                    {
                        wFormatLightPositionByXValue = WFORMAT_LIGHT_POS_BY_X__DEFAULT;
                    }
                    else
                    {
                        wFormatLightPositionByXValue = angle.intValue();
                    }
                }

                {
                    Integer angle = gridSpacing.secondValue;
                    if ( null == angle )
                    {
                        wFormatLightPositionByYValue = WFORMAT_LIGHT_POS_BY_Y__DEFAULT;
                    }
                    else
                    {
                        wFormatLightPositionByYValue = angle.intValue();
                    }
                }

                {
                    Integer angle = gridSpacing.thirdValue;
                    if ( null == angle )
                    {
                        wFormatLightPositionByZValue = WFORMAT_LIGHT_POS_BY_Z__DEFAULT;
                    }
                    else
                    {
                        wFormatLightPositionByZValue = angle.intValue();
                    }
                }

                // Reached whenever the triple exists, whatever applyDefaults says.
                scene.setLightPosition(
                        new Vector3(
                                wFormatLightPositionByXValue,
                                wFormatLightPositionByYValue,
                                wFormatLightPositionByZValue
                        )
                );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The rotation angle is written with setRotationX. The default 0 is used both when the
            // angle is absent under applyDefaults and when angleToFixedPoint returns null.
            TextStyle3.Angle rotationAngle = this.options.getRotationAngle();

            final Integer ROTATION_ANGLE_DEFAULT = 0;

            // The Integer default is widened to the float 0.0 so the same local can later hold the
            // fixed-point angle's float value.
            float wFormatRotationAngleXValue = ROTATION_ANGLE_DEFAULT.intValue();

            if ( null == rotationAngle )
            {
                if ( this.applyDefaults )
                {
                    scene.setRotationX( wFormatRotationAngleXValue );
                }
            }
            else
            {
                FixedPoint fAngle = OoxmlAttributeConverter.angleToFixedPoint( rotationAngle );
                if ( null == fAngle )
                {
                    wFormatRotationAngleXValue = ROTATION_ANGLE_DEFAULT.intValue();
                }
                else
                {
                    wFormatRotationAngleXValue = fAngle.floatValue();
                }

                scene.setRotationX(  wFormatRotationAngleXValue );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The perspective offset triple becomes the light target: first member to x, second to
            // y, third to z. Each null member defaults to 0, so (2.5, null, null) writes (2.5, 0,
            // 0), and an absent triple writes (0, 0, 0) only under applyDefaults.
            ShapeStyle6.FloatTriple perspectiveOffset = this.options.getPerspectiveOffset();

            final Float WFORMAT_LIGHT_ATTENUATION_AZIPUTH__DEFAULT = 0.0F;
            final Float WFORMAT_LIGHT_ATTENUATION_ELEVATION__DEFAULT = 0.0F;
            final Float WFORMAT_LIGHT_ATTENUATION_CONE_AXIS__DEFAULT = 0.0F;

            float wFormatAttenuationAnalogAzimuth = WFORMAT_LIGHT_ATTENUATION_AZIPUTH__DEFAULT.floatValue();
            float wFormatAttenuationAnalogElevation = WFORMAT_LIGHT_ATTENUATION_ELEVATION__DEFAULT.floatValue();
            float wFormatAttenuationAnalogConeAxis = WFORMAT_LIGHT_ATTENUATION_CONE_AXIS__DEFAULT.floatValue();

            if ( null == perspectiveOffset )
            {
                if ( this.applyDefaults )
                {
                    scene.setLightTarget(
                            new Vector3(
                                    wFormatAttenuationAnalogAzimuth,
                                    wFormatAttenuationAnalogElevation,
                                    wFormatAttenuationAnalogConeAxis
                            )
                    );
                }
            }
            else
            {
                {
                    Float angle = perspectiveOffset.firstValue;
                    if ( null == angle )
                    {
                        wFormatAttenuationAnalogAzimuth = WFORMAT_LIGHT_ATTENUATION_AZIPUTH__DEFAULT.floatValue();
                    }
                    else
                    {
                        wFormatAttenuationAnalogAzimuth = angle.floatValue();
                    }
                }

                {
                    Float angle = perspectiveOffset.secondValue;
                    if ( null == angle )
                    {
                        wFormatAttenuationAnalogElevation = WFORMAT_LIGHT_ATTENUATION_ELEVATION__DEFAULT.floatValue();
                    }
                    else
                    {
                        wFormatAttenuationAnalogElevation = angle.floatValue();
                    }
                }

                {
                    Float angle = perspectiveOffset.thirdValue;
                    if ( null == angle )
                    {
                        wFormatAttenuationAnalogConeAxis = WFORMAT_LIGHT_ATTENUATION_CONE_AXIS__DEFAULT;
                    }
                    else
                    {
                        wFormatAttenuationAnalogConeAxis = angle.floatValue();
                    }
                }

                // Called whenever the triple exists.
                scene.setLightTarget(
                        new Vector3(
                                wFormatAttenuationAnalogAzimuth,
                                wFormatAttenuationAnalogElevation,
                                wFormatAttenuationAnalogConeAxis
                        )
                );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The render mode is passed through toRenderModeValue before it reaches the scene, so
            // the scene stores 0, 1 or 2.
            ShapeStyle6.RenderMode renderMode = this.options.getRenderMode();

            if ( null == renderMode )
            {
                if ( this.applyDefaults )
                {
                    // The default SOLID maps to 0 in toRenderModeValue.
                    ShapeStyle6.RenderMode renderModeDefaultValue = ShapeStyle6.RenderMode.SOLID;
                    scene.setRenderMode( toRenderModeValue( renderModeDefaultValue ) );
                }
            }
            else
            {
                scene.setRenderMode( toRenderModeValue( renderMode ) );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The stroke dash index is widened to float and written as the field of view, so index
            // 3 gives 3.0. When it is null and applyDefaults is set, 30000 is written instead.
            Integer strokeDashIndex = this.options.getStrokeDashIndex();

            final Float SPECULAR_EXPONENT_DEFAULT = 30000F;

            if ( null == strokeDashIndex )
            {
                if ( this.applyDefaults )
                {
                    scene.setFov( SPECULAR_EXPONENT_DEFAULT );
                }
            }
            else
            {
                float fStrokeDashIndex = strokeDashIndex.floatValue();

                scene.setFov( fStrokeDashIndex );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // Unlike the other blocks, a null inset triple writes nothing, even with applyDefaults
            // set.
            ShapeStyle6.VmlLengthTriple insetLengths = this.options.getInsetLengths();

            if ( null != insetLengths )
            {
                // Each present member is converted to points and multiplied by 20, so a member of
                // 1 IN becomes 72 × 20 = 1440. A null member instead takes a fixed EMU constant
                // through emuToPoints and the same factor of 20, keeping the three axes on one
                // scale.
                Vector3 camera = new Vector3();

                if ( null != insetLengths.firstValue )
                {
                    camera.x = convertToPoints( insetLengths.firstValue ) * 20F;
                }
                else
                {
                    // The x and y fallbacks use the same EMU magnitude with opposite signs; z uses
                    // a larger constant.
                    camera.x = UnitConverter5.emuToPoints( 1250000.0f ) * 20F;
                }

                if ( null != insetLengths.secondValue )
                {
                    camera.y = convertToPoints( insetLengths.secondValue ) * 20F;
                }
                else
                {
                    camera.y = UnitConverter5.emuToPoints( -1250000.0f ) * 20F;
                }

                if ( null != insetLengths.thirdValue )
                {
                    camera.z = convertToPoints( insetLengths.thirdValue ) * 20F;
                }
                else
                {
                    camera.z = UnitConverter5.emuToPoints( 9000000.0F ) * 20F;
                }

                scene.setCameraPosition( camera );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The two gradient colour percentages become the viewport pair: the start colour gives
            // the first component and the end colour gives the second.
            ShapeStyle6.ColorPair gradientColors = this.options.getGradientColors();

            // The defaults are +0.5 and -0.5. With no colour pair and applyDefaults set, the
            // viewport becomes (0.5, -0.5).
            final Float WFORMAT_OPERATION_AREA_BOTTOM__DEFAULT = +0.5F;
            final Float WFORMAT_OPERATION_AREA_TOP__DEFAULT = -0.5F;

            float wFormatOperationAreaBottomValue = WFORMAT_OPERATION_AREA_BOTTOM__DEFAULT.floatValue();
            float wFormatOperationAreaTobValue = WFORMAT_OPERATION_AREA_TOP__DEFAULT.floatValue();

            if ( null == gradientColors )
            {
                if ( this.applyDefaults )
                {
                    scene.setViewport(
                            new FloatPoint2(
                                    wFormatOperationAreaBottomValue,
                                    wFormatOperationAreaTobValue
                            )
                    );
                }
            }
            else
            {
                {
                    PercentValue startColor = gradientColors.startColor;
                    if ( null == startColor )
                    {
                        wFormatOperationAreaBottomValue = WFORMAT_OPERATION_AREA_BOTTOM__DEFAULT;
                    }
                    else
                    {
                        // toFloatValue can return null, in which case the member's default is
                        // used, just as for a missing colour.
                        Float region = OoxmlAttributeConverter.toFloatValue( startColor );
                        if ( null == region )
                        {
                            wFormatOperationAreaBottomValue = WFORMAT_OPERATION_AREA_BOTTOM__DEFAULT.floatValue();
                        }
                        else
                        {
                            wFormatOperationAreaBottomValue = region.floatValue();
                        }
                    }
                }

                {
                    PercentValue endColor = gradientColors.endColor;
                    if ( null == endColor )
                    {
                        wFormatOperationAreaTobValue = WFORMAT_OPERATION_AREA_TOP__DEFAULT;
                    }
                    else
                    {
                        Float region = OoxmlAttributeConverter.toFloatValue( endColor );
                        if ( null == region )
                        {
                            wFormatOperationAreaTobValue = WFORMAT_OPERATION_AREA_TOP__DEFAULT.floatValue();
                        }
                        else
                        {
                            wFormatOperationAreaTobValue = region.floatValue();
                        }
                    }
                }

                // Written whenever the colour pair exists, even if neither colour converted.
                scene.setViewport(
                        new FloatPoint2(
                                wFormatOperationAreaBottomValue,
                                wFormatOperationAreaTobValue
                        )
                );
            }
        }

        {
            ShapeStyle6 options = this.options;
            TextStyle3.Angle lightAngle = this.options.getLightAngle();

            // The light angle feeds the near plane. 225 is written when the angle is null and
            // applyDefaults is set, or when the angle cannot be converted.
            final Float WFORMAT_CUBIC_FAR_PLANE__DEFAULT = 225F;

            float wFormatcubicFarPlaneValue = WFORMAT_CUBIC_FAR_PLANE__DEFAULT.floatValue();
            if ( null == lightAngle )
            {
                if ( this.applyDefaults )
                {
                    scene.setNearPlane( wFormatcubicFarPlaneValue );
                }
            }
            else
            {
                FixedPoint fangle = OoxmlAttributeConverter.angleToFixedPoint( lightAngle );
                float angle = null == fangle ? wFormatcubicFarPlaneValue : fangle.floatValue();
                scene.setNearPlane( angle );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The back colour percentage becomes the depth scale. 0.5 is used when the colour is
            // absent under applyDefaults, and also when toFloatValue returns null.
            PercentValue lightingColor = this.options.getBackColor();

            if ( null == lightingColor )
            {
                if ( this.applyDefaults )
                {
                    scene.setDepthScale( 0.5F );
                }
            }
            else
            {
                // Only the final setDepthScale call changes the scene; it passes the converted
                // value as it is, or 0.5 when conversion gave null.
                Float fSkewAmt = OoxmlAttributeConverter.toFloatValue( lightingColor );
                String message = "fSkewAmt should be [0, 1]! : not " + fSkewAmt;
                if ( null != fSkewAmt && fSkewAmt >= 0F )
                {
                    float skewAmt = fSkewAmt.floatValue();
                }
                scene.setDepthScale( null == fSkewAmt ? 0.5F : fSkewAmt.floatValue() );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The fill colour percentage becomes the far plane, falling back to 0.30 when it is
            // absent under applyDefaults or when toFloatValue returns null.
            PercentValue fillColor = this.options.getFillColor();

            final Float DEFAULT = 0.30F;

            if ( null == fillColor )
            {
                if ( this.applyDefaults )
                {
                    scene.setFarPlane( DEFAULT );
                }
            }
            else
            {
                Float stdDeviation = OoxmlAttributeConverter.toFloatValue( fillColor );
                if ( null == stdDeviation )
                {
                    scene.setFarPlane( DEFAULT.floatValue() );
                }
                else
                {
                    scene.setFarPlane( stdDeviation.floatValue() );
                }
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The offset triple becomes the scene target, member by member to x, y and z.
            ShapeStyle6.FloatTriple offsetTriple = this.options.getOffsetTriple();

            // Defaults are (50000, 0, 10000); a triple of (null, null, 2) writes (50000, 0, 2).
            final Float SCENE_TARGET_X__DEFAULT = 50000.0F;
            final Float SCENE_TARGET_Y__DEFAULT = 0.0F;
            final Float SCENE_TARGET_Z__DEFAULT = 10000.0F;

            float sceneTargetX = SCENE_TARGET_X__DEFAULT;
            float sceneTargetY  = SCENE_TARGET_Y__DEFAULT;
            float sceneTargetZ  = SCENE_TARGET_Z__DEFAULT;

            if ( null == offsetTriple )
            {
                if ( this.applyDefaults )
                {
                    scene.setTarget( new Vector3( sceneTargetX, sceneTargetY, sceneTargetZ ) );
                }
            }
            else
            {
                Float dx = offsetTriple.firstValue;

                if ( null == dx )
                {
                    sceneTargetX = SCENE_TARGET_X__DEFAULT;
                }
                else
                {
                    sceneTargetX = dx.floatValue();
                }

                Float dy = offsetTriple.secondValue;

                if ( null == dy )
                {
                    sceneTargetY = SCENE_TARGET_Y__DEFAULT;
                }
                else
                {
                    sceneTargetY = dy.floatValue();
                }

                Float dz = offsetTriple.thirdValue;

                if ( null == dz )
                {
                    sceneTargetZ = SCENE_TARGET_Z__DEFAULT;
                }
                else
                {
                    sceneTargetZ = dz.floatValue();
                }

                scene.setTarget( new Vector3( sceneTargetX, sceneTargetY, sceneTargetZ ) );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The shadow colour percentage becomes the focal length, falling back to 0.60 when it
            // is absent under applyDefaults or when toFloatValue returns null.
            PercentValue shadowColor = this.options.getShadowColor();

            final Float DEFAULT = 0.60F;

            if ( null == shadowColor )
            {
                if ( this.applyDefaults )
                {
                    scene.setFocalLength( DEFAULT );
                }
            }
            else
            {
                Float fShadowColor = OoxmlAttributeConverter.toFloatValue( shadowColor );
                if ( null == fShadowColor )
                {
                    scene.setFocalLength( DEFAULT.floatValue() );
                }
                else
                {
                    scene.setFocalLength( fShadowColor.floatValue() );
                }
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The scale triple becomes the look-at point, member by member to x, y and z.
            ShapeStyle6.FloatTriple scaleTriple = this.options.getScaleTriple();

            // Defaults are (-50000, 0, 10000), the target defaults with x negated.
            final Float SCENE_SCALE_X__DEFAULT = -50000.0F;
            final Float SCENE_SCALE_Y__DEFAULT = 0.0F;
            final Float SCENE_SCALE_Z__DEFAULT = 10000.0F;

            float sceneScaleX = SCENE_SCALE_X__DEFAULT;
            float sceneScaleY = SCENE_SCALE_Y__DEFAULT;
            float sceneScaleZ = SCENE_SCALE_Z__DEFAULT;

            if ( null == scaleTriple )
            {
                if ( this.applyDefaults )
                {
                    scene.setLookAt( new Vector3( sceneScaleX, sceneScaleY, sceneScaleZ ) );
                }
            }
            else
            {
                Float sx = scaleTriple.firstValue;

                if ( null == sx )
                {
                    sceneScaleX = SCENE_SCALE_X__DEFAULT;
                }
                else
                {
                    sceneScaleX = sx.floatValue();
                }

                Float sy = scaleTriple.secondValue;

                if ( null == sy )
                {
                    sceneScaleY = SCENE_SCALE_Y__DEFAULT;
                }
                else
                {
                    sceneScaleY = sy.floatValue();
                }

                Float sz = scaleTriple.thirdValue;

                if ( null == sz )
                {
                    sceneScaleZ = SCENE_SCALE_Z__DEFAULT;
                }
                else
                {
                    sceneScaleZ = sz.floatValue();
                }

                scene.setLookAt( new Vector3( sceneScaleX, sceneScaleY, sceneScaleZ ) );
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The outline colour percentage becomes the look distance, falling back to 0.60 when
            // it is absent under applyDefaults or when toFloatValue returns null.
            PercentValue outlineColor = this.options.getOutlineColor();

            final Float DEFAULT = 0.60F;

            if ( null == outlineColor )
            {
                if ( this.applyDefaults )
                {
                    scene.setLookDistance( DEFAULT );
                }
            }
            else
            {
                Float fShadowColor = OoxmlAttributeConverter.toFloatValue( outlineColor );

                if ( null == fShadowColor )
                {
                    scene.setLookDistance( DEFAULT.floatValue() );
                }
                else
                {
                    scene.setLookDistance( fShadowColor.floatValue() );
                }
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The transformable flag is copied to the clipped setting; the default is true.
            Boolean isTransformable = this.options.isTransformable();

            if ( isTransformable != null )
            {
                scene.setClipped( isTransformable );
            }
            else
            {
                if ( this.applyDefaults )
                {
                    scene.setClipped( true );
                }
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The enabled flag is copied to the round-corners setting; the default is false.
            Boolean isEnabled = this.options.isEnabled();

            if ( isEnabled != null )
            {
                scene.setRoundCorners( isEnabled );
            }
            else
            {
                if ( this.applyDefaults )
                {
                    scene.setRoundCorners( false );
                }
            }
        }

        {
            ShapeStyle6 options = this.options;
            // Depth testing is turned on only for a PARALLEL projection; any other type turns it
            // off.
            ShapeStyle6.ProjectionType projectionType = this.options.getProjectionType();

            if ( projectionType != null )
            {
                scene.setDepthTest( isParallel( projectionType ) );
            }
            else
            {
                if ( this.applyDefaults )
                {
                    // isParallel of PARALLEL is true, so the default turns depth testing on.
                    scene.setDepthTest( isParallel( ShapeStyle6.ProjectionType.PARALLEL ) );
                }
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The shadowed flag is copied to the lit setting; the default is true.
            Boolean isShadowed = this.options.isShadowed();

            if ( isShadowed != null )
            {
                scene.setLit(isShadowed);
            }
            else
            {
                if ( this.applyDefaults )
                {
                    scene.setLit( true );
                }
            }
        }

        {
            ShapeStyle6 options = this.options;
            // The filled flag is copied to the scene's shadowed setting; the default is false.
            Boolean isFilled = this.options.isFilled();

            if ( isFilled != null )
            {
                scene.setShadowed( isFilled );
            }
            else
            {
                if ( this.applyDefaults )
                {
                    scene.setShadowed( false );
                }
            }
        }

        // The instance passed in, now modified; no new scene is created.
        return scene;
    }


}
