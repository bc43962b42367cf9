/*
 * Holds one collage input as a Uri, a path string and an int type, and lets it be passed between
 * Android components as a Parcelable.
 */
package minebex.collagemaker.photoeditor.squarefit.libcommon.res;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MakerCollageSource implements Parcelable {

    private Uri uri;
    private String path;
    private int type;

    public MakerCollageSource() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: uri, path, then type. Changing one
     * order without the other misreads the parcel.
     */
    protected MakerCollageSource(Parcel in) {
        // Uri's class loader is passed so readParcelable can recreate the Uri.
        uri= in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        type = in.readInt();
    }

    public static final Creator<MakerCollageSource> CREATOR = new Creator<MakerCollageSource>() {
        @Override
        public MakerCollageSource createFromParcel(Parcel in) {
            return new MakerCollageSource(in);
        }

        @Override
        public MakerCollageSource[] newArray(int size) {
            return new MakerCollageSource[size];
        }
    };

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeInt(type);

    }
}
