/*
 * Links a slave EntityJointed to whatever drives it: a player, another EntityJointed, an attracter
 * tile entity at fixed coordinates, or nothing for a set number of ticks. A numeric type id picks
 * the subclass when rebuilding from NBT, and saveToNBT stores that id with the subclass fields
 * under one sub tag. Callers are expected to resolve the master with
 * searchAndSetupMasterReference, test hasMasterReference and isConenctionValid, and then call
 * setPositionFromMaster. The entity-based subclasses locate the master by UUID on the server and
 * by entity id on the client, and the server path also opens a MasterSlot connection.
 */
package jp.mc.ancientred.jointblock.entity.masterslave;

import io.netty.buffer.ByteBuf;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.UUID;

import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.block.BlockJointAttracter;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.item.ItemJBIFFTag;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

//スレーブ側からマスターへの接続を表す基底クラス。
public abstract class AbstractSlaveAttatcher {

	//ID定数
	public static final int ATTATCHER_TYPE_ID_NONE = 0;
	/**
	 * These ids are written into NBT and mapped back in createFromTypeId; NONE has no case there,
	 * so reading it back throws and createFromNBT yields null.
	 */
	public static final int ATTATCHER_TYPE_ID_PLAYER = 4;
	public static final int ATTATCHER_TYPE_ID_JOINT = 6;
	public static final int ATTATCHER_TYPE_ID_ATTRACTER = 8;
public static final int ATTATCHER_TYPE_ID_TEMPORARY = 10;

    //不正状態となってから何Tick以上経過したら寿命切れとするか。
    public static final int INVALID_STATE_EXPIRED_THRESHOLD = 200;

	/**
	 * Overwrites whatever attacher the slave had; the new one stays valid only while its tick
	 * count is above zero.
	 */
	public static void setTemporaryAtattcher(EntityJointed slaveJointed, short aliveTick){
		slaveJointed.slaveAttatcher = new TemporarySlaveAttatcher(aliveTick);
	}

	//スレーブアタッチャータイプidからインスタンス生成
	public static AbstractSlaveAttatcher createFromTypeId(int attatcherTypeId){
		// Every known id builds an empty instance whose fields must then come from readFromNBT or
		// readSpawnData; any other id, NONE included, throws.
		switch(attatcherTypeId) {
			case ATTATCHER_TYPE_ID_PLAYER:{
				return new PlayerSlaveAttatcher();
			} case ATTATCHER_TYPE_ID_JOINT:{
				return new JointSlaveAttatcher();
			} case ATTATCHER_TYPE_ID_ATTRACTER:{
				return new TileEntitySlaveAttatcher();
			} case ATTATCHER_TYPE_ID_TEMPORARY:{
				return new TemporarySlaveAttatcher();
			} default:{
				throw new RuntimeException("arube:should not be in here!!");
			}
		}
	}


    //アタッチャーをNBTに保存する。
    public static void saveToNBT(AbstractSlaveAttatcher attatcher, NBTTagCompound tag){
    	// A null attacher writes no key, so createFromNBT later returns null for that tag.
    	if(attatcher == null){
    		return;
    	}
    	
    	NBTTagCompound sub = new NBTTagCompound();
    	sub.func_74768_a("typeId", attatcher.typeId);

    	// Subclass keys share the sub tag with "typeId", so a subclass must not write a key of
    	// that name.
    	attatcher.writeToNBT(sub);
		tag.func_74782_a("jbMasterAttatcher", sub);
    }

    //保存しておいたNBTからインスタンスを生成する。失敗時はnull。
    public static AbstractSlaveAttatcher createFromNBT(NBTTagCompound tag){
    	try{
    		if(tag == null || !tag.func_74764_b("jbMasterAttatcher")) {
    			return null; 
    		}
    		NBTTagCompound sub = tag.func_74775_l("jbMasterAttatcher");
        	int typeId = sub.func_74771_c("typeId");
        	// An unknown id throws here rather than returning null, and the catch below turns that
        	// into a null result.
        	AbstractSlaveAttatcher instance = AbstractSlaveAttatcher.createFromTypeId(typeId);
        	if(instance != null){
        		instance.readFromNBT(sub);
        	}
        	return instance;
        	
    	} catch (Exception ex) {
    		// Any exception while reading is treated the same as having no saved attacher.
    		return null;
    	}

    }

    //アタッチャー種別ID
    public final int typeId;

    //タイマ
    public int tickCounter;

    //マスター制御が有効かどうか
	public boolean isEnabled;

    //マスターが見つからない状態が続いているTick数
    public int cannotFindMasterTick;

    //接続中のマスタースロット（弱参照）
    public WeakReference<MasterSlot> connectedMasterSlotWeak;



	protected AbstractSlaveAttatcher(int argTypeId){
		this.typeId = argTypeId;
	}

	//マスター制御下にあるか
	public boolean isUnderMasterControl(){
		return this.isEnabled;
	}

	/**
	 * Server and client resolve the master differently, so each side has its own presence check;
	 * the spawn-data pair carries what the client needs to resolve it.
	 */
	public abstract boolean hasMasterReferenceServer(EntityJointed slaveJointed);
	public abstract boolean hasMasterReferenceClient(EntityJointed slaveJointed);
	public abstract void searchAndSetupMasterReference(EntityJointed slaveJointed, boolean forClient);
	public abstract void writeSpawnData(ByteBuf buff);
	public abstract void readSpawnData(ByteBuf buff);
	protected abstract void writeToNBT(NBTTagCompound tag);
	protected abstract void readFromNBT(NBTTagCompound tag);

	//リンク生死、接続状況
	public abstract boolean isConenctionValid(EntityJointed slaveJointed);
	//マスターから位置を反映する。
	public abstract void setPositionFromMaster(EntityJointed slaveJointed);
	//位置の反映で解決できない回転処理などの変換を行う。
	public void setAdditionalMatrix(EntityJointed entityJointed, ModelViewMatrix matrix){}

    /**
     * Both checks are needed: the reference may never have been set, or the slot may already have
     * been collected.
     */
    public void keepConnectionAlive(){
    	if(this.connectedMasterSlotWeak != null) {
    		MasterSlot connectedMasterSlot = this.connectedMasterSlotWeak.get();
    		if(connectedMasterSlot != null) {
    			connectedMasterSlot.keepConnectionAlive();
    		}
    	}
	}

	/**
	 * Release happens only when the slot's live connection is with this slave, so a slot already
	 * linked to another slave is left alone.
	 */
	public void breakConnection(EntityJointed slaveJointed){
    	if(this.connectedMasterSlotWeak != null) {
    		MasterSlot connectedMasterSlot = this.connectedMasterSlotWeak.get();
    		if(connectedMasterSlot != null && connectedMasterSlot.isConnectionAliveWith(slaveJointed)) {
    			connectedMasterSlot.releaseConnection();
    		}
    	}
    }

    /**
     * Java's % keeps the sign, so 370 becomes 10 and -370 becomes -10; results lie in (-360, 360),
     * not in [0, 360).
     */
    protected float clampYaw(float orig){
    	orig = orig % 360.0f;
    	return orig;
    }
	//AABBワーク
	protected AxisAlignedBB aabbWork = AxisAlignedBB.func_72330_a(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);

    /*
    Entityをマスターとするアタッチャーの共通処理
     */
    public static abstract class AbstarctEntitySlaveAttatcher extends AbstractSlaveAttatcher{
	    //サーバー側でマスターを特定するUUID
	    protected UUID masterUUID;

	    //クライアント側でマスターを特定するエンティティID
	    protected int masterEntityIdForClient = -1;

	    protected AbstarctEntitySlaveAttatcher(int argTypeId){
    	    	super(argTypeId);
	    }

	    /**
	     * The server matches by masterUUID and the client by masterEntityIdForClient; a missing
	     * key for the side asked returns null before any search.
	     */
	    public Entity getEntityReference(EntityJointed slaveJointed, Class clazz, boolean forClient){
	    	if(!forClient && this.masterUUID == null){
	    		return null;
	    	}
	    	if(forClient && this.masterEntityIdForClient == -1){
	    		return null;
	    	}
	    	Entity result = null;
	   		World world = slaveJointed.field_70170_p;
	   		// The shared aabbWork box is rewritten to span 16 on each side of the slave, so a
	   		// master farther than that on any axis is not found.
	   		this.aabbWork.field_72336_d = slaveJointed.field_70165_t + 16D;
	   		this.aabbWork.field_72340_a = slaveJointed.field_70165_t - 16D;
	   		this.aabbWork.field_72337_e = slaveJointed.field_70163_u + 16D;
	   		this.aabbWork.field_72338_b = slaveJointed.field_70163_u - 16D;
	   		this.aabbWork.field_72334_f = slaveJointed.field_70161_v + 16D;
	   		this.aabbWork.field_72339_c = slaveJointed.field_70161_v - 16D;

	   		for (Iterator iterator = world.func_72872_a(clazz, this.aabbWork).iterator(); iterator.hasNext(); ){
				Entity entityFound = (Entity)iterator.next();
				//自身は論外。
				if(slaveJointed.equals(entityFound)) {
					// The slave itself is skipped because JointSlaveAttatcher searches
					// EntityJointed, which includes the slave.
					continue;
				}
				// The client side only matches the id and opens no connection; the server side
				// also requires the master slot to accept the slave.
				if(forClient){
					if(entityFound.func_145782_y() == this.masterEntityIdForClient){
			   			result = entityFound;
			   			break;
					}
				} else {
					if(this.masterUUID.equals(entityFound.func_110124_au())){
						// The slot index is the slave's own slot number; if the slot refuses, the
						// search continues, and the result stays null when no match accepts.
						MasterSlot masterSlot = MasterSlot.getFromEntity(entityFound, slaveJointed.getSlaveSlotNum());
						if(masterSlot.canBeConnectedWith(slaveJointed)){
							masterSlot.createConnectionWith(slaveJointed, this);
				   			result = entityFound;
				   			break;
						}
					}
				}
			}
		   	return result;			
    	}

	    @Override
	    protected void writeToNBT(NBTTagCompound tag){
	    	// masterUUID must already be set here, since both halves are read from it without a
	    	// null check.
	    	tag.func_74772_a("UUIDMost", this.masterUUID.getMostSignificantBits());
	    	tag.func_74772_a("UUIDLeast", this.masterUUID.getLeastSignificantBits());
	    }

	    @Override
	    protected void readFromNBT(NBTTagCompound tag){
	    	if(this.masterUUID == null || !this.masterUUID.equals(this.masterUUID)){
		    	// The UUID is rebuilt from the two longs written by writeToNBT.
		    	this.masterUUID = new UUID(tag.func_74763_f("UUIDMost"), tag.func_74763_f("UUIDLeast"));
	    	}
	    }
    }
	/*
	プレイヤーをマスターとするアタッチャー
	 */
	public static class PlayerSlaveAttatcher extends AbstarctEntitySlaveAttatcher{
		/**
		 * Set by searchAndSetupMasterReference and null when no matching player was found nearby.
		 */
		public EntityPlayer entityMaster;

		protected PlayerSlaveAttatcher(){
    	    	super(AbstractSlaveAttatcher.ATTATCHER_TYPE_ID_PLAYER);
	    }

		@Override
		public boolean hasMasterReferenceServer(EntityJointed slaveJointed){
			return this.entityMaster != null;
		}

		@Override
		public boolean hasMasterReferenceClient(EntityJointed slaveJointed){
			// The client also requires the resolved player to still carry the id received in spawn
			// data.
			return this.entityMaster != null && this.masterEntityIdForClient == entityMaster.func_145782_y();
		}

	    @Override
	    public void searchAndSetupMasterReference(EntityJointed slaveJointed, boolean forClient){
	    	// The lookup result replaces any previous reference, so a failed search clears
	    	// entityMaster.
	    	this.entityMaster = (EntityPlayer)super.getEntityReference(slaveJointed, EntityPlayer.class, forClient);
	   	}

		@Override
	    public void writeSpawnData(ByteBuf buff){
	    	// entityMaster must be resolved before spawn data is written; the client stores this
	    	// id in readSpawnData and searches by it.
	    	buff.writeInt(this.entityMaster.func_145782_y());
	    }

		@Override
	    public void readSpawnData(ByteBuf buff){
	    	this.masterEntityIdForClient = buff.readInt();
	    }

	    @Override
		public boolean isConenctionValid(EntityJointed slaveJointed){
			//先にマスター参照が有効か？
			if(!MasterSlaveControl.isValidTargetEntityCommon(this.entityMaster, slaveJointed)){
				return false;
			}

			//プレイヤーのスレーブスロットは0番のみ
			int slaveSlotNum = slaveJointed.getSlaveSlotNum();
			// A player offers only slot 0, so a slave on any other slot is never valid under a
			// player.
			if(slaveSlotNum != 0){
				return false;
			}
			//スロットの接続状況確認。
			MasterSlot masterSlot = MasterSlot.getFromEntity(this.entityMaster, 0);
			return masterSlot.isConnectionAliveWith(slaveJointed);
		}

		//マスターから位置を反映する。
		@Override
	   	public void setPositionFromMaster(EntityJointed slaveJointed){
	   		if(this.entityMaster == null){
	   			return;
	   		}
	   		// Yaw in degrees becomes radians (0.017453292 is pi/180) shifted by pi; yaw 0 gives an
	   		// angle of -pi, so z = -1 and x is about 0.
	   		double z = MathHelper.func_76134_b(-this.entityMaster.field_70177_z * 0.017453292F - ((float)Math.PI));
	   		double x = MathHelper.func_76126_a(-this.entityMaster.field_70177_z * 0.017453292F - ((float)Math.PI));
	   		// Positions 1 and 3 put the slave one unit away on opposite sides, 2 and 4 put it 2.2
	   		// units away, and any other number leaves it at the centre.
	   		int num = ItemJBIFFTag.getPlayerMSBSlavePositionNum(this.entityMaster, slaveJointed);
		   	double changeX = 0;
		   	double changeZ = 0;
		   	switch (num) {
		   		case 1:{
		   			changeX = x;
		   			changeZ = z;
		   			break;
		   		} case 2:{
		   			changeX = x * 2.2F;
		   			changeZ = z * 2.2F;
		   			break;
		   		} case 3:{
		   			changeX = -x;
		   			changeZ = -z;
		   			break;
		   		} case 4:{
		   			changeX = -x * 2.2F;
		   			changeZ = -z * 2.2F;
		   			break;
		   		} default:{
		   		}
		   	}
	   		// X and Z are the midpoints of the master's box bounds plus the offset; Y is the box's
	   		// lower bound, the same bound that 308 sets below the slave.
	   		double testX = (this.entityMaster.field_70121_D.field_72336_d + this.entityMaster.field_70121_D.field_72340_a) / 2.0D + changeX;
	   		double testY = this.entityMaster.field_70121_D.field_72338_b;
		   	double testZ = (this.entityMaster.field_70121_D.field_72334_f + this.entityMaster.field_70121_D.field_72339_c) / 2.0D + changeZ;
		   	slaveJointed.func_70107_b(testX, testY, testZ);
	   		// The slave takes the master's yaw reduced by clampYaw, then its limb swing is
	   		// recomputed for the new position.
	   		slaveJointed.field_70177_z = this.clampYaw(this.entityMaster.field_70177_z);
			slaveJointed.calculateLimbSwing();
		}
	}

	//EntityJointedをマスターとするアタッチャー
	public static class JointSlaveAttatcher extends AbstarctEntitySlaveAttatcher{
		public EntityJointed entityMaster;

		protected JointSlaveAttatcher(){
    	    	super(AbstractSlaveAttatcher.ATTATCHER_TYPE_ID_JOINT);
	    }

		@Override
		public boolean hasMasterReferenceServer(EntityJointed slaveJointed){
			return this.entityMaster != null;
		}

		@Override
		public boolean hasMasterReferenceClient(EntityJointed slaveJointed){
			return this.entityMaster != null && this.masterEntityIdForClient == this.entityMaster.func_145782_y();
		}

	    @Override
	    public void searchAndSetupMasterReference(EntityJointed slaveJointed, boolean forClient){
		    this.entityMaster = (EntityJointed)super.getEntityReference(slaveJointed, EntityJointed.class, forClient);
		}

		@Override
	    public void writeSpawnData(ByteBuf buff){
	    	buff.writeInt(this.entityMaster.func_145782_y());
	    }

		@Override
	    public void readSpawnData(ByteBuf buff){
	    	this.masterEntityIdForClient = buff.readInt();
	    }

	    @Override
		public boolean isConenctionValid(EntityJointed slaveJointed){
			//先にマスター参照が有効か？
			if(!MasterSlaveControl.isValidTargetEntityCommon(this.entityMaster, slaveJointed)){
				return false;
			}

			int slaveSlotNum = slaveJointed.getSlaveSlotNum();
			//マスター側でスロットが無効なら接続無効。
			if(!this.entityMaster.getMasterSlotEnableStateFlag(slaveSlotNum)){
				return false;
			}
			MasterSlot masterSlot = MasterSlot.getFromEntity(this.entityMaster, slaveSlotNum);
			return masterSlot.isConnectionAliveWith(slaveJointed);
		}

		//マスターから位置を反映する。
		@Override
	   	public void setPositionFromMaster(EntityJointed slaveJointed){
	   		// If the master cannot be taken as an EntityJointed, the slave keeps its current
	   		// position.
	   		EntityJointed entityJointedMaster = EntityJointed.asEntityJointed(entityMaster);
			if(entityJointedMaster == null){
		   		return;
		   	}
			MasterSlot masterSlot = MasterSlot.getFromEntity(entityJointedMaster, slaveJointed.getSlaveSlotNum());

			// Nothing moves until the slot has values; for example slot posY 10 and coreHeight 1.2
			// put the slave at y = 8.3.
			if(masterSlot != null && masterSlot.isSlotValueSet){
				slaveJointed.func_70107_b(masterSlot.posX, masterSlot.posY - 0.5 - slaveJointed.coreHeight, masterSlot.posZ);
				slaveJointed.field_70177_z = this.clampYaw(entityJointedMaster.field_70177_z);
				slaveJointed.calculateLimbSwing();
			}

		}

		@Override
		public void setAdditionalMatrix(EntityJointed slaveJointed, ModelViewMatrix matrix){
			EntityJointed entityJointedMaster = EntityJointed.asEntityJointed(entityMaster);
			if(entityJointedMaster == null){
				return;
			}
			MasterSlot masterSlot = MasterSlot.getFromEntity(entityJointedMaster, slaveJointed.getSlaveSlotNum());
			if(masterSlot != null && masterSlot.isSlotValueSet){
				// The resume rotation sits between a +1 and a -1 Y translation, so it turns about
				// a point one unit above the base rotation; reordering these calls moves that
				// pivot.
				matrix.setBaseRotationFromMasterAttatcher(masterSlot);
				matrix.translate(0, 1.0f, 0);
				matrix.resumeRotationFromMasterAttatcher(masterSlot);
				matrix.translate(-0, -1.0f, -0);
			}
		}
	}

    /*
    アトラクターのTileEntityをマスターとするアタッチャー
    座標を保持し、その座標からTileEntityを探す。
     */
    public static class TileEntitySlaveAttatcher extends AbstractSlaveAttatcher{
	    /**
	     * Only the coordinates are saved and sent; teAttracter is looked up again from them.
	     */
	    private int xCoord;
		private int yCoord;
		private int zCoord;
	    public TileEntityJointAttracter teAttracter;

	    public TileEntitySlaveAttatcher(){
		    super(AbstractSlaveAttatcher.ATTATCHER_TYPE_ID_ATTRACTER);
	    }

	    /**
	     * Copies the found tile entity's coordinates so the link can be restored after a save or
	     * on the client.
	     */
	    public TileEntitySlaveAttatcher(TileEntityJointAttracter teAttracterFound){
	    	this();
	    	this.xCoord = teAttracterFound.field_145851_c;
	    	this.yCoord = teAttracterFound.field_145848_d;
	    	this.zCoord = teAttracterFound.field_145849_e;
	    	this.teAttracter = teAttracterFound;
	    }

	    @Override
	    public void searchAndSetupMasterReference(EntityJointed entityJointedSlave, boolean forClient){
	    	// The lookup uses the slave's world and the stored coordinates, and the result may be
	    	// null.
	    	this.teAttracter = BlockJointAttracter.getTileEntityJointerAttracter(entityJointedSlave.field_70170_p, this.xCoord, this.yCoord, this.zCoord);
	    }

	    @Override
		public boolean hasMasterReferenceServer(EntityJointed entityJointedSlave){
			return this.teAttracter != null;
		}
		@Override
		public boolean hasMasterReferenceClient(EntityJointed entityJointedSlave){
			// The client also checks that the held tile entity still sits at the stored
			// coordinates.
			return this.teAttracter != null
				&& this.teAttracter.field_145851_c == this.xCoord
				&& this.teAttracter.field_145848_d == this.yCoord
				&& this.teAttracter.field_145849_e == this.zCoord;
		}

	    @Override
		public boolean isConenctionValid(EntityJointed slaveJointed){
			// The link fails if the tile entity is missing, func_145837_r is true, its world
			// differs from the slave's, it sits at other coordinates, or it refuses the slave.
			if(this.teAttracter == null
					|| this.teAttracter.func_145837_r()
	    			|| this.teAttracter.func_145831_w() != slaveJointed.field_70170_p
	    			|| this.teAttracter.field_145851_c != this.xCoord
	    			|| this.teAttracter.field_145848_d != this.yCoord
	    			|| this.teAttracter.field_145849_e != this.zCoord
	    			|| !this.teAttracter.isSlaveAttractable(slaveJointed)){
	    		return false;
	    	} else {
				//マスタースロットの接続状況も確認する
	    		return this.teAttracter.masterSlot != null  && this.teAttracter.masterSlot.isConnectionAliveWith(slaveJointed);
	    	}
	    }

		@Override
	   	public void setPositionFromMaster(EntityJointed entityJointedSlave){
	   		if(this.teAttracter != null){
	   			// The tile entity places and turns the slave; field_70126_B is then set to the new
	   			// field_70177_z so the two are equal.
	   			this.teAttracter.setPositionAndRotationOfSlave(entityJointedSlave);
	   			entityJointedSlave.field_70126_B = entityJointedSlave.field_70177_z;
			}
	    }

		@Override
	    public void writeSpawnData(ByteBuf buff){
	    	// Spawn data carries only the coordinates; the client finds the tile entity through
	    	// searchAndSetupMasterReference.
	    	buff.writeInt(this.xCoord);
	    	buff.writeInt(this.yCoord);
	    	buff.writeInt(this.zCoord);
	    }

		@Override
	    public void readSpawnData(ByteBuf buff){
	    	this.xCoord = buff.readInt();
	    	this.yCoord = buff.readInt();
	    	this.zCoord = buff.readInt();
	    }

	    @Override
	    protected void writeToNBT(NBTTagCompound tag){
	    	tag.func_74768_a("xCoord", this.xCoord);
	    	tag.func_74768_a("yCoord", this.yCoord);
	    	tag.func_74768_a("zCoord", this.zCoord);
	    }

	    @Override
	    protected void readFromNBT(NBTTagCompound tag){
	    	this.xCoord = tag.func_74762_e("xCoord");
	    	this.yCoord = tag.func_74762_e("yCoord");
	    	this.zCoord = tag.func_74762_e("zCoord");
	    }
	}

    //指定Tick数の間だけ有効な一時アタッチャー
    public static class TemporarySlaveAttatcher extends AbstractSlaveAttatcher{
	    /**
	     * Remaining ticks; the link counts as valid while this is above zero.
	     */
	    private short aliveTick;

	    public TemporarySlaveAttatcher(){
	    	// With no argument the count starts at 0, so the link is invalid until readFromNBT
	    	// sets a count.
	    	this((short)0);
	    }

	    public TemporarySlaveAttatcher(short argAliveTick){
		    super(AbstractSlaveAttatcher.ATTATCHER_TYPE_ID_TEMPORARY);
		    this.aliveTick = argAliveTick;
	    }

	    //一時アタッチャーはマスター制御下として扱わない。
	    @Override
	    public boolean isUnderMasterControl(){
	    	return false;
	    }

	    @Override
	    public void searchAndSetupMasterReference(EntityJointed entityJointedSlave, boolean forClient){
	    }
		@Override
		public boolean hasMasterReferenceServer(EntityJointed entityJointedSlave){
			// There is no master to resolve, so both sides always report a reference.
			return true;
		}
		@Override
		public boolean hasMasterReferenceClient(EntityJointed entityJointedSlave){
			return true;
		}

	    @Override
		public boolean isConenctionValid(EntityJointed slaveJointed){
			// For example, setTemporaryAtattcher with 3 stays valid until three
			// setPositionFromMaster calls bring the count to 0.
			return this.aliveTick > 0;
	    }

		@Override
	   	public void setPositionFromMaster(EntityJointed entityJointedSlave){
	   		// Only counts down and never moves the slave.
	   		this.aliveTick--;
	    }

	    @Override
		public void writeSpawnData(ByteBuf buff){
	    }

		@Override
	    public void readSpawnData(ByteBuf buff){
	    }

	    @Override
	    protected void writeToNBT(NBTTagCompound tag){
	    	// Stored as a short, matching the field, and read back into it by readFromNBT.
	    	tag.func_74777_a("aliveTick", this.aliveTick);
	    }

	    @Override
	    protected void readFromNBT(NBTTagCompound tag){
	    	this.aliveTick = tag.func_74765_d("aliveTick");
	    }
	}

}
