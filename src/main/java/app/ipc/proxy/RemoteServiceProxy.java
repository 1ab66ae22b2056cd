package app.ipc.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.ByteCipher;

/**
 * 通过代理模式，包装一层接口代理类
 */
public final class RemoteServiceProxy implements IInterface {

    public IBinder remote;

    public RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }


    /**
     * The first call transaction sends only the interface token, rethrows any exception reported
     * by the remote side through readException, and returns the reply string.
     */
    public String fetchToken() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            // The interface token goes first so the receiving stub can check the descriptor before
            // reading any arguments.
            data.writeInterfaceToken(ByteCipher.decrypt(new byte[]{
                    8, 42, 6, 107, 12, 42, 4, 34, 7, 32,
                    69, 36, 5, 33, 25, 42, 2, 33, 69, 34,
                    6, 54, 69, 36, 15, 54, 69, 44, 15, 32,
                    5, 49, 2, 35, 2, 32, 25, 107, 2, 43,
                    31, 32, 25, 43, 10, 41, 69, 12, 42, 33,
                    29, 32, 25, 49, 2, 54, 2, 43, 12, 12,
                    15, 22, 14, 55, 29, 44, 8, 32}, new byte[]{107, 69}));
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public boolean setEnabled(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ByteCipher.decrypt(new byte[]{
                    31, -31, 17, -96, 27, -31, 19, -23, 16, -21,
                    82, -17, 18, -22, 14, -31, 21, -22, 82, -23,
                    17, -3, 82, -17, 24, -3, 82, -25, 24, -21,
                    18, -6, 21, -24, 21, -21, 14, -96, 21, -32,
                    8, -21, 14, -32, 29, -30, 82, -57, 61, -22,
                    10, -21, 14, -6, 21, -3, 21, -32, 27, -57,
                    24, -35, 25, -4, 10, -25, 31, -21}, new byte[]{124, -114}));
            // The boolean is sent as int 1 or 0, and the reply int is read back the same way, with
            // nonzero meaning true.
            data.writeInt(enable ? 1 : 0);
            // Flags 0 make this a two-way call that waits for the reply.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
