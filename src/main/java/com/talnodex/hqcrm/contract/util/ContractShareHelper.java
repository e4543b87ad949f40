/*
 * Opens the approval template view for a contract by launching a plugin with a URL from
 * Config.getCrmTemplateViewApproveUrl, always under the "crm-contract" template. Except for the
 * two-argument shareContract, the contract and order entry points pull ids and statuses out of
 * their entity and route through shareContractLink. shareContractLink places the business id,
 * project id, project status and approve id into fixed argument slots. It also converts a
 * project's linked-contract summary into the ContractPage shape used by contract lists.
 */
package com.talnodex.hqcrm.contract.util;

import android.content.Context;

import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.util.NumberParser;

import java.util.ArrayList;
import java.util.List;

public class ContractShareHelper {
    /**
     * 分享合同
     */
    public static void shareContract(Context context, ContractEntity contract) {
        // A null contract is ignored without launching anything.
        if (contract == null) {
            return;
        }
        long approveId = contract.getApproveId();
        // Only the business id and approve id slots are filled, and an approve id of 0 is sent as
        // an empty string rather than "0".
        PluginLauncher.launch(context, Config.getCrmTemplateViewApproveUrl(
                "crm-contract",
                Long.toString(contract.getId()),
                "",
                "",
                "",
                "",
                "",
                approveId == 0 ? "" : Long.toString(approveId)
        ));
    }

    /**
     * 分享合同
     */
    public static void shareContract(Context context, ContractEntity contract, String projectId) {
        if (contract == null) {
            return;
        }
        // Ids become strings by concatenation, so an approve id of 0 arrives at shareContractLink
        // as "0".
        shareContractLink(
                context,
                contract.getId() + "",
                contract.getProjectStatus(),
                contract.getCurrentApproveStatus(),
                contract.getApproveId() + "",
                projectId
        );
    }

    /**
     * 分享合同
     */
    public static void shareOrderContract(Context context, OrderEntity order) {
        // Shares without a project by passing an empty project id.
        shareOrderContract(context, order, "");
    }

    /**
     * 分享合同
     */
    public static void shareOrderContract(Context context, OrderEntity order, String projectId) {
        if (order == null) {
            return;
        }
        shareContractLink(context,
                order.getId(),
                order.getProjectStatus() + "",
                order.getCurrentApproveStatus(),
                order.getApproveId() + "",
                projectId
        );
    }

    public static void shareContractLink(
            Context context,
            String bizId,
            String projectStatus,
            int approveStatus,
            String approveId,
            String projectId) {
        // projectId and approveId are parsed with NumberParser.parseNumber and written back as
        // long strings into the third and eighth slots; the project status goes into the fourth.
        PluginLauncher.launch(context, Config.getCrmTemplateViewApproveUrl(
                "crm-contract",
                bizId,
                Long.toString(NumberParser.parseNumber(projectId)),
                projectStatus,
                "",
                "",
                "",
                Long.toString(NumberParser.parseNumber(approveId))
        ));
    }

    /**
     * 项目详情里查看关联合同，将接口返回的关联合同数据 {@link ContractSummary} 转换为合同列表的数据类型 {@link ContractPage}
     */
    public static ContractPage fromProjectContracts(ContractSummary contractSummary) {
        // Only the contract list is filled; pageIndex, pageSize and totalCount keep their default
        // of 0.
        ContractPage page = new ContractPage();

        List<ContractSummary.Contract> contracts = contractSummary.getContracts();
        List<ContractEntity> contractEntities = new ArrayList<>();
        // Each summary contract becomes a new ContractEntity, with its string id, status, sign
        // date and approve id parsed into numbers. The amounts are copied as strings, so payment
        // state is derived on first display. Products, customer and project fields stay null.
        for (ContractSummary.Contract contract : contracts) {
            ContractEntity contractEntity = new ContractEntity();

            contractEntity.setName(contract.getName());
            contractEntity.setId(NumberParser.parseLong(contract.getId()));
            contractEntity.setCurrentApproveStatus(NumberParser.parseInt(contract.getCurrentApproveStatus()));
            contractEntity.setSignDate(NumberParser.parseLong(contract.getSignDate()));
            contractEntity.setTotalPrice(contract.getTotalPrice());
            contractEntity.setApproveId(NumberParser.parseLong(contract.getApproveId()));
            contractEntity.setReceipts(contract.getReceipts());

            contractEntities.add(contractEntity);
        }
        page.contracts = contractEntities;

        return page;
    }
}
