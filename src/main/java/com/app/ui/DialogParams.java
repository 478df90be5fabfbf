package com.app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What DialogActivity shows: texts, which buttons and parts are shown, and how it may be closed.
 */
public class DialogParams implements Parcelable {
    public final String title;
    public final String content;
    public final String okText;
    public final String cancelText;
    public final String neutralText;
    public final boolean verify;
    public final boolean appIcon;
    public final boolean showOkButton;
    public final boolean showCancelButton;
    public final boolean showTitle;
    public final boolean stretch;

    public DialogParams(String title, String content, String okText, String cancelText, String neutralText, boolean verify, boolean appIcon, boolean showOkButton, boolean showCancelButton, boolean showTitle, boolean stretch) {
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
        this.neutralText = neutralText;
        this.verify = verify;
        this.appIcon = appIcon;
        this.showOkButton = showOkButton;
        this.showCancelButton = showCancelButton;
        this.showTitle = showTitle;
        this.stretch = stretch;
    }

    protected DialogParams(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(okText);
        dest.writeString(cancelText);
        dest.writeString(neutralText);
        dest.writeInt(verify ? 1 : 0);
        dest.writeInt(appIcon ? 1 : 0);
        dest.writeInt(showOkButton ? 1 : 0);
        dest.writeInt(showCancelButton ? 1 : 0);
        dest.writeInt(showTitle ? 1 : 0);
        dest.writeInt(stretch ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogParams> CREATOR = new Creator<DialogParams>() {
        @Override
        public DialogParams createFromParcel(Parcel in) {
            return new DialogParams(in);
        }

        @Override
        public DialogParams[] newArray(int size) {
            return new DialogParams[size];
        }
    };
}
