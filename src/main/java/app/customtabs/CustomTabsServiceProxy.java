/*
 * Client-side binder proxy that sends Custom Tabs service calls to the remote IBinder. Each method
 * obtains a data Parcel and a reply Parcel and writes the service descriptor as the interface
 * token. It then writes its arguments in a fixed order and makes a synchronous transaction with a
 * fixed code. Finally it reads the remote exception status, then an int result. The write order
 * and transaction codes must match what the remote service reads, or the call is misread or
 * rejected.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import callback.ChildVoiceClickListener;

public final class CustomTabsServiceProxy implements CustomTabsService {
    /**
     * Must be set before any call; every method and asBinder use it directly.
     */
    public IBinder remote;

    public final boolean newSession(ChildVoiceClickListener callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The remote side checks this token against its own descriptor before it reads any
            // argument.
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // Flags 0 make the call synchronous, so the reply is filled when transact returns.
            remote.transact(3, data, reply, 0);
            // Rethrows as a local exception any exception the remote side wrote, before the result
            // is read.
            reply.readException();
            // The remote writes a boolean as an int, so any nonzero value reads as true, for
            // example 1 gives true and 0 gives false.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final int sendExtraCommand(ChildVoiceClickListener callback, String commandName, Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            data.writeString(commandName);
            parcelable.DebugLog.writeParcelable(data, args);
            remote.transact(8, data, reply, 0);
            reply.readException();
            // Returns the raw int from the reply rather than converting it to a boolean.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean mayLaunchUrlWithExtras(ChildVoiceClickListener callback, Uri uri, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // The Uri is written before the extras Bundle; the remote reads them in that order.
            parcelable.DebugLog.writeParcelable(data, uri);
            parcelable.DebugLog.writeParcelable(data, extras);
            remote.transact(11, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean mayLaunchUrl(ChildVoiceClickListener callback, Uri uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            parcelable.DebugLog.writeParcelable(data, uri);
            remote.transact(7, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final boolean warmup() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            // Writes 0 as the single long argument and sends no callback.
            data.writeLong(0L);
            remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
