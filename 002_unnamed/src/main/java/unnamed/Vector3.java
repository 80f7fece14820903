package unnamed;

/**
 * A point or direction in the 3D scene of a shape (light position and target, camera, look-at),
 * as SceneFormat stores it and the extrusion writer writes it back.
 */
public final class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
