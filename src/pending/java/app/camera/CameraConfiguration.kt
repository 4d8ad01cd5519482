/*
 * Holds camera settings as selector functions, each given what the device supports (a list of
 * options or an integer range) and returning the value to use. Defaults are built from
 * ConstantSelector, SelectorChain and SelectorFactory. The sensitivity selector and the frame
 * processor default to null, and copy() can replace any single field.
 */
package app.camera

import frame.FrameProcessor
import parameter.AntiBandingMode
import parameter.FlashMode
import parameter.FocusMode
import parameter.FpsRange
import parameter.Resolution
import selector.ConstantSelector
import selector.DefaultResolutionSelector
import selector.MaxFpsSelector
import selector.MinFpsSelector
import selector.RangeSelectorSource
import selector.SelectorChain
import selector.SelectorFactory

data class CameraConfiguration(
    val flashMode: (Iterable<FlashMode>) -> FlashMode =
        ConstantSelector(FlashMode.Auto),

    val focusMode: (Iterable<FocusMode>) -> FocusMode =
        SelectorChain(
            ConstantSelector(FocusMode.ContinuousPicture),
            ConstantSelector(FocusMode.ContinuousVideo),
            ConstantSelector(FocusMode.Auto),
            ConstantSelector(FocusMode.Macro),
        ),

    val jpegQuality: (IntRange) -> Int = ConstantSelector(90),

    val exposureCompensation: (IntRange) -> Int = ConstantSelector(0),

    val frameProcessor: ((FrameProcessor) -> Unit)? = null,

    val previewFpsRange: (Iterable<FpsRange>) -> FpsRange =
        SelectorChain(
            SelectorFactory.createSelector(
                RangeSelectorSource,
                MaxFpsSelector,
            ),
            SelectorFactory.createSelector(
                RangeSelectorSource,
                MinFpsSelector,
            ),
        ),

    val antiBandingMode: (Iterable<AntiBandingMode>) -> AntiBandingMode =
        SelectorChain(
            ConstantSelector(AntiBandingMode.Auto),
            ConstantSelector(AntiBandingMode.Off),
            ConstantSelector(AntiBandingMode.Hz50),
            ConstantSelector(AntiBandingMode.Hz60),
        ),
    val sensorSensitivity: ((Iterable<Int>) -> Int)? = null,

    val pictureResolution: (Iterable<Resolution>) -> Resolution = DefaultResolutionSelector,

    val previewResolution: (Iterable<Resolution>) -> Resolution = DefaultResolutionSelector,
)
