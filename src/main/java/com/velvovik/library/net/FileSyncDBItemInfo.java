/*
 * Holds one sync row's values as public fields set by a single constructor, with one setter, for
 * mUri. DownloadRunnable reads the path, hash, id, total and operation code from it. Equality and
 * hashing depend only on mId, so two instances for the same row match even when other fields
 * differ.
 */
package com.velvovik.library.net;

public class FileSyncDBItemInfo
{
	public String mMimeType;
	public String mUri;
	public int mType;
	public String mTtitle;
    /**
     * Formatted into the download URL by DownloadRunnable.
     */
    public String mfilehash;
    public long mId;
    public int mStatus;
    public long mCreateDateline;
    public long mLastModify;
    public long mCurrentBytes;
    /**
     * Denominator of the progress percent; 0 suppresses the percent.
     */
    public long mTotalBytes;
    public int mMountId;
    public String mServerPath;
    public String mFileName;
    public int mSync;
    /**
     * Chooses which broadcast DownloadRunnable sends on success, error or pending.
     */
    public int mOperation;
    public String mFileVersion;
	/**
	 * The parameters come in a different order from the field declarations, so callers must follow
	 * this signature and not the field list.
	 */
	public FileSyncDBItemInfo(long id,String uri,String fileName,String mimeType,String title,int status,
			int type,long lastModify,String filehash,long currentBytes,long totalBytes,
			int operation,String serverPath,int mountId,int sync,
					String fileVersion,long createDateline)
	{
		mId = id;
		mfilehash = filehash;
		mTotalBytes = totalBytes;
		mCurrentBytes = currentBytes;
		mLastModify = lastModify;
		mType = type;
		mStatus = status;
		mTtitle = title;
		mUri = uri;
		mMimeType = mimeType;
		mFileName = fileName;
		mOperation = operation;
		mServerPath = serverPath;
		mMountId = mountId;
		mSync = sync;
		mFileVersion = fileVersion;
		mCreateDateline = createDateline;
	}

	@Override
	public String toString()
	{
		// One "name is:value" line per field; mSync, mOperation and mCreateDateline are not
		// included.
		StringBuilder sb = new StringBuilder();
		sb.append("mId is:").append(mId).append("\n");
		sb.append("mFilehash is:").append(mfilehash).append("\n");
		sb.append("mTotalBytes is:").append(mTotalBytes).append("\n");
		sb.append("mCurrentBytes is:").append(mCurrentBytes).append("\n");
		sb.append("mLastModify is:").append(mLastModify).append("\n");
		sb.append("mType is:").append(mType).append("\n");
		sb.append("mStatus is:").append(mStatus).append("\n");
		sb.append("mTtitle is:").append(mTtitle).append("\n");
		sb.append("mUri is:").append(mUri).append("\n");
		sb.append("mMimeType is:").append(mMimeType).append("\n");
		sb.append("mFileName is:").append(mFileName).append("\n");
		sb.append("mServerPath is:").append(mServerPath).append("\n");
		sb.append("mMountId is:").append(mMountId).append("\n");
		sb.append("mFileVersion is:").append(mFileVersion).append("\n");

		return sb.toString();
	}
	
	public void setUri(String uri)
	{
		this.mUri = uri;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof FileSyncDBItemInfo)
		{
			return ((FileSyncDBItemInfo)o).mId == mId;
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Long.hashCode combines the high and low 32 bits, staying consistent with the id-only
		// equals.
		return new Long(mId).hashCode();
	}
}
