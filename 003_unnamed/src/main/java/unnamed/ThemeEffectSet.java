/*
 * Groups a font selection, a 3-D scene and a 3-D shape spec, each set and read on its own; any of
 * them is null until its setter runs.
 */
package unnamed;

public final class ThemeEffectSet {

    private FontSelection fontSelection;
    private ThreeDScene threeDScene;
    private ThreeDSpec threeDSpec;

    public final void setFontSelection(FontSelection fontSelection){
        this.fontSelection = fontSelection;
    }

    public final void setThreeDScene(ThreeDScene threeDScene) {
        this.threeDScene = threeDScene;
    }

    public final void setThreeDSpec(ThreeDSpec threeDSpec) {
        this.threeDSpec = threeDSpec;
    }

    public final FontSelection getFontSelection(){
        return this.fontSelection;
    }

    public final ThreeDScene getThreeDScene() {
        return this.threeDScene;
    }

    public final ThreeDSpec getThreeDSpec() {
        return this.threeDSpec;
    }
}
