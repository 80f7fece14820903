package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;

/**
 * A part of a .docx package as the reader and writer see it: the package part with its
 * relationship from the parent, and the parts it relates to, made on demand as the Part class of
 * their kind (PartTypes). The visitor set on a part receives the content its handlers read.
 */
public class Part {
    private Part parent;
    private PackagePart2 packagePart;
    private PackageEntry relation;
    private final HashMap<String, Part> related = new HashMap<String, Part>();
    private final HashMap<String, String> pathRelations = new HashMap<String, String>();
    private ContentVisitor visitor;

    /** A part that is not in a package yet. */
    public Part() {
    }

    public Part(Part parent, PackagePart2 packagePart, PackageEntry relation) {
        this.parent = parent;
        this.packagePart = packagePart;
        this.relation = relation;
    }

    final void attach(Part parent, PackagePart2 packagePart, PackageEntry relation) {
        this.parent = parent;
        this.packagePart = packagePart;
        this.relation = relation;
    }

    public final PackagePart2 getPackagePart() {
        return packagePart;
    }

    public final Part getParent() {
        return parent;
    }

    public final String getContentType() {
        return packagePart == null ? null : packagePart.getContentType();
    }

    /** The visitor that receives the content of this part. */
    public void setContent(ContentVisitor visitor) {
        this.visitor = visitor;
    }

    public final void setVisitor(ContentVisitor visitor) {
        setContent(visitor);
    }

    public final ContentVisitor getVisitor() {
        return visitor;
    }

    /**
     * The part that the relationship relId of this part points to, made once as the class of its
     * kind (Part for kinds without one); null when there is no such internal target.
     */
    public final Part getRelatedPart(String relId) {
        Part part = related.get(relId);
        if (part != null || packagePart == null) {
            return part;
        }
        PackageEntry rel = packagePart.getRelationship(relId);
        if (rel == null) {
            return null;
        }
        PackagePart2 target = packagePart.getPackage().getPart(rel);
        if (target == null) {
            return null;
        }
        PartTypes type = PartTypes.forRelationship(rel.getType());
        Class<? extends Part> cls = type == null ? Part.class : type.getPartClass();
        try {
            part = cls.getConstructor(Part.class, PackagePart2.class, PackageEntry.class).newInstance(this, target, rel);
        } catch (NoSuchMethodException e) {
            part = new Part(this, target, rel);
        } catch (InstantiationException e) {
            throw new PartReadException(e);
        } catch (IllegalAccessException e) {
            throw new PartReadException(e);
        } catch (InvocationTargetException e) {
            throw new PartReadException(e.getCause());
        }
        related.put(relId, part);
        return part;
    }

    public final Part getPart(String relId) {
        return getRelatedPart(relId);
    }

    /**
     * Relates child to this part and returns the new relationship's id; a child that is related
     * already keeps its relationship and id.
     */
    public final String addRelationship(Part child) {
        String id = relationIdOf(child);
        if (id != null) {
            return id;
        }
        PartTypes type = null;
        for (PartTypes t : PartTypes.values()) {
            if (t.getPartClass() == child.getClass() && t.getPartClass() != Part.class) {
                type = t;
            }
        }
        String relType = type != null ? type.getRelationshipType()
                : child.relation != null ? child.relation.getType() : null;
        PackageEntry rel = packagePart.addRelationship(child.packagePart.getPartName(), TargetMode.INTERNAL, relType);
        related.put(rel.getId(), child);
        return rel.getId();
    }

    /** The id of this part's relationship to child, or null. */
    public final String relationIdOf(Part child) {
        for (java.util.Map.Entry<String, Part> e : related.entrySet()) {
            if (e.getValue() == child) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The id of the relationship that addRelation made for the file at path, or null. */
    public final String findRelationId(String path) {
        return pathRelations.get(path);
    }

    /** Relates child, loaded from the file at path, to this part and remembers it under path. */
    public final void addRelation(String path, Part child) {
        pathRelations.put(path, addRelationship(child));
    }

    /** The file extension of the pictures of a format group (DocumentContext2.loadPictureByExtension). */
    static String formatCode(int group) {
        switch (group) {
        case 2:
            return "emf";
        case 3:
            return "wmf";
        case 4:
            return "pict";
        case 6:
            return "png";
        case 7:
            return "bmp";
        case 8:
            return "gif";
        case 9:
            return "pcx";
        case 10:
            return "psd";
        case 11:
            return "tga";
        default:
            return "jpeg";
        }
    }

    /** Writes the content of the part into its package part; nothing for a plain part. */
    protected void commit() throws IOException {
    }

    /** Makes the first part of that kind under parent. */
    public static Part createPart(Part parent, PartTypes type) {
        return createPart(parent, type, 1, null);
    }

    public static Part createPart(Part parent, PartTypes type, int index) {
        return createPart(parent, type, index, null);
    }

    /**
     * Makes a new part of that kind in parent's package, named by the kind's pattern with index
     * (or the given name), related from parent.
     */
    public static Part createPart(Part parent, PartTypes type, int index, String name) {
        OpcPackage pkg = parent.packagePart.getPackage();
        PartName partName = PartNames.create(type.getPartName(index, name));
        String contentType = type.getContentType();
        if (contentType == null) {
            contentType = mediaType(partName.getFileExtension());
        }
        PackagePart2 packagePart = pkg.createPart(partName, contentType);
        PackageEntry rel = parent.packagePart.addRelationship(partName, TargetMode.INTERNAL, type.getRelationshipType());
        Part part;
        try {
            part = type.getPartClass().getConstructor(Part.class, PackagePart2.class, PackageEntry.class)
                    .newInstance(parent, packagePart, rel);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new PartReadException(e.getCause());
        }
        parent.related.put(rel.getId(), part);
        return part;
    }

    private static String mediaType(String ext) {
        String e = ext.toLowerCase(Locale.ROOT);
        if (e.equals("jpg") || e.equals("jpeg")) {
            return "image/jpeg";
        }
        if (e.equals("wmf")) {
            return "image/x-wmf";
        }
        if (e.equals("emf")) {
            return "image/x-emf";
        }
        if (e.equals("tif") || e.equals("tiff")) {
            return "image/tiff";
        }
        return "image/" + e;
    }
}
